/*
 * Lists the main screen's pages as an enum whose constants each implement MainPageFunction,
 * supplying a tab title, an off and an on icon drawable, and a fragment factory. A caller picks a
 * constant and calls its methods, and the constants hold no state between calls. Forum alone
 * builds its fragment from objects resolved through Koin, so it depends on Koin having a
 * MemberProfileCache and the BACKEND2_SETTING Setting registered at the moment createFragment
 * runs. NotificationMessage, NotificationSetting and Upgrade return empty titles and reuse the
 * tab_4 icons of Other.
 */
package com.privovio.freeman.old.view.mainpage

import androidx.fragment.app.Fragment
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.freeman.R
import com.privovio.freeman.old.view.mainpage.dailyamplitudewaverank.DailyAmplitudeWaveRankFragment
import com.privovio.freeman.old.view.mainpage.morepage.OtherFragment
import com.privovio.freeman.old.view.mainpage.morepage.UpgradeFragment
import com.privovio.freeman.old.view.mainpage.notificationmessage.NotificationMessageFragment
import com.privovio.freeman.old.view.mainpage.notificationsetting.NotificationSettingFragment
import com.privovio.freeman.old.view.mainpage.twkstick.TwKStickFragment
import com.privovio.freeman.view.main.forum.ForumHelper
import com.privovio.freeman.view.main.vipgroup.ChatFragment
import com.privovio.loginlibrary.util.MemberProfileCache
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * KoinComponent is implemented on the enum itself so that every constant body can call get; the
 * order of the constants here fixes their ordinal and the order of values().
 */
enum class MainPage : MainPageFunction, KoinComponent {
    // 台指K線
    TwKStick {
        override fun getTabTitle(): String {
            return "台指K線"
        }

        override fun getTabIcon(): Int {
            return R.drawable.tab_1_off
        }

        override fun getOnTabIcon(): Int {
            return R.drawable.tab_1_on
        }

        // Constructs a new TwKStickFragment on each call, so no fragment instance is shared
        // between calls.
        override fun createFragment(): Fragment {
            return TwKStickFragment()
        }
    },

    // 台指振幅排行
    DailyAmplitudeWaveRank {
        override fun getTabTitle(): String {
            return "台指振幅"
        }

        override fun getTabIcon(): Int {
            return R.drawable.tab_2_off
        }

        override fun getOnTabIcon(): Int {
            return R.drawable.tab_2_on
        }

        override fun createFragment(): Fragment {
            return DailyAmplitudeWaveRankFragment()
        }
    },

    // 聊天室
    Chat {
        override fun getTabTitle(): String {
            return "聊天室"
        }

        override fun getTabIcon(): Int {
            return R.drawable.tab_3_off
        }

        override fun getOnTabIcon(): Int {
            return R.drawable.tab_3_on
        }

        override fun createFragment(): Fragment {
            return ChatFragment()
        }
    },

    /**
     * 功能
     */
    Forum {
        override fun getTabTitle(): String {
            return "學習區"
        }

        override fun getTabIcon(): Int {
            return R.drawable.btn_book_gray
        }

        override fun getOnTabIcon(): Int {
            return R.drawable.btn_book_light
        }

        override fun createFragment(): Fragment {
            // Both dependencies are resolved on every call rather than when the enum loads, so the
            // forum fragment receives whatever the cache's data holds at that moment.
            val memberProfileCache = get<MemberProfileCache>()
            // The BACKEND2_SETTING qualifier selects a named Setting definition rather than an
            // unqualified one.
            val setting = get<Setting>(BACKEND2_SETTING)
            return ForumHelper.getForumFragment(
                memberProfileCache.data,
                setting,
                0
            )
        }
    },

    // 更多
    Other {
        override fun getTabTitle(): String {
            return "更多"
        }

        override fun getTabIcon(): Int {
            return R.drawable.tab_4_off
        }

        override fun getOnTabIcon(): Int {
            return R.drawable.tab_4_on
        }

        override fun createFragment(): Fragment {
            return OtherFragment()
        }
    },

    /**
     * 訊息中心
     */
    NotificationMessage {
        override fun getTabTitle(): String {
            // Empty title, as NotificationSetting and Upgrade below also return.
            return ""
        }

        override fun getTabIcon(): Int {
            // Same tab_4 drawables as Other, so the icons alone do not tell these pages apart.
            return R.drawable.tab_4_off
        }

        override fun getOnTabIcon(): Int {
            return R.drawable.tab_4_on
        }

        override fun createFragment(): Fragment {
            return NotificationMessageFragment()
        }
    },

    /**
     * 通知設定
     */
    NotificationSetting {
        override fun getTabTitle(): String {
            return ""
        }

        override fun getTabIcon(): Int {
            return R.drawable.tab_4_off
        }

        override fun getOnTabIcon(): Int {
            return R.drawable.tab_4_on
        }

        override fun createFragment(): Fragment {
            return NotificationSettingFragment()
        }
    },

    /**
     * 升級資料顯示
     */
    Upgrade {
        override fun getTabTitle(): String {
            return ""
        }

        override fun getTabIcon(): Int {
            return R.drawable.tab_4_off
        }

        override fun getOnTabIcon(): Int {
            return R.drawable.tab_4_on
        }

        // Last constant; a page appended after it leaves every existing ordinal unchanged.
        override fun createFragment(): Fragment {
            return UpgradeFragment()
        }
    }
}
