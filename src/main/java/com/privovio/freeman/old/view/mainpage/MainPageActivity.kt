/*
 * Runs the app's main screen: a TabLayout whose custom tabs swap fragments in one container, along
 * with routing from dynamic links, a startup notification, and the trial-account dialogs. onCreate
 * builds the tabs, commits the nowPage fragment and attaches LiveData observers for dynamic links,
 * serial settings and trial state. Tab callbacks route through changeFragment and start or stop
 * EventHelper timing, keyed by MainTabParam. onResume and onPause form pairs: polling, the
 * community receiver and timing for lastTabPage are started in one and stopped in the other. Trial
 * results from trialManager choose between a first-trial dialog and a trial-end dialog, and each
 * of these shows at most once per day.
 */
package com.privovio.freeman.old.view.mainpage

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.identityprovider.service.IdentityProviderWeb
import com.privovio.chat.extension.isToday
import com.privovio.community.model.outevent.CommunityOutEventManager
import com.privovio.community.model.outevent.CommunityOutEventReceiver
import com.privovio.freeman.R
import com.privovio.freeman.TIME_ZONE
import com.privovio.freeman.extension.showAlertDialog
import com.privovio.freeman.model.dynamiclink.DynamicLinkBehavior
import com.privovio.freeman.model.dynamiclink.DynamicLinkInfo
import com.privovio.freeman.module.CacheManager
import com.privovio.freeman.module.EventHelper
import com.privovio.freeman.module.MainTabParam
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.oldmodule.ColorCollection
import com.privovio.freeman.old.oldmodule.GeneralDialog
import com.privovio.freeman.old.oldmodule.GoToPageMethod
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import com.privovio.freeman.view.login.LoginPageHelper
import com.privovio.freeman.view.main.DataSharedViewModel
import com.privovio.freeman.view.main.SerialDialogFragment
import com.privovio.freeman.view.main.TrialEndDialogFragment
import com.privovio.freeman.view.main.forum.ForumHelper
import com.privovio.loginlibrary.module.IsLatestPolling
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
import com.privovio.loginlibrary.util.MemberProfileCache
import com.flurry.android.FlurryAgent
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainPageActivity : AppCompatActivity() {

    /**
     * Written by both onTabSelected and onTabUnselected, so it holds the key from whichever tab
     * callback ran last. onResume restarts timing for it and onPause stops it. While it is null,
     * both skip timing.
     */
    private var lastTabPage: MainTabParam? = null

    companion object {
        private const val AUTH_TYPE_KEY = "authType"
        const val KEY_DYNAMIC_LINK_INFO = "KEY_DYNAMIC_LINK_INFO"
        private const val MEDIA = "影音"
        private const val ARTICLE = "文章"
        /**
         * Matched in onActivityResult so that the serial-number step follows the notification
         * screen.
         */
        private const val NOTIFICATION_REQUEST_CODE = 1000

        /**
         * Builds an Intent that carries the link info as a Serializable extra under
         * KEY_DYNAMIC_LINK_INFO. The key is public so other code can read the extra back.
         */
        fun newInstance(context: Context, dynamicLinkInfo: DynamicLinkInfo): Intent {

            val intent = Intent(context, MainPageActivity::class.java)
            val bundle = Bundle().apply {
                putSerializable(KEY_DYNAMIC_LINK_INFO, dynamicLinkInfo)
            }
            intent.putExtras(bundle)
            return intent
        }
    }

    private val sharedPreferenceManager by inject<SharedPreferenceManager>()
    private val dataSharedViewModel: DataSharedViewModel by viewModel()
    private val mainPageViewModel: MainPageViewModel by viewModel()
    /**
     * Lazy, so the Koin lookups and construction happen on first use, which is start() in
     * onResume. The lambda passed in shows a login-error dialog. Its button starts the logout
     * intent and finishes this activity.
     */
    private val isLatestPolling by lazy {
        val backend2IdentityProviderSetting =
            getKoin().get<Setting>(qualifier = BACKEND2_SETTING)
        val backend2IdentityProvider = getKoin().get<IdentityProviderWeb>()
        IsLatestPolling(this, backend2IdentityProviderSetting, backend2IdentityProvider) {
            showAlertDialog(
                R.string.text_login_error,
                R.string.text_login_error_message,
                R.string.send_text
            ) {
                val logoutIntent = getKoin()
                    .get<LoginPageHelper>()
                    .createLogoutIntent(this)
                startActivity(logoutIntent)
                finish()
            }
        }
    }

    /**
     * The page committed in onCreate. changeFragment compares against it to skip replacing a page
     * with itself. previousPage is written only there.
     */
    var nowPage = MainPage.TwKStick
    var previousPage = MainPage.Other
    private val cacheManager by inject<CacheManager>()
    /**
     * Both callbacks show the same forum trial dialog. The receiver is registered in onResume and
     * unregistered in onPause, so it only reacts while the activity is in the foreground.
     */
    private val communityEventReceiver: CommunityOutEventReceiver =
        object : CommunityOutEventReceiver {
            override fun onVideoNoAuth() {
                showForumTrialDialog()
            }

            override fun onWritingNoAuth() {
                showForumTrialDialog()
            }
        }

    /**
     * Trial observers are attached before getUserAuth starts the trial check, and the tabs exist
     * before any dynamic link selects one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_page)
        mainPageViewModel.openNotificationMain()
        val progressBar = findViewById<ProgressBar>(R.id.loading_progressBar)
        progressBar.visibility = View.VISIBLE
        setTrialObserver()
        initFragment()
        getUserAuth()
        // commitNow runs synchronously, so this fragment is in place before a dynamic link can
        // replace it. getFragment reuses a fragment found by tag after recreation instead of
        // adding a duplicate.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.replace_fragment_layout,
                getFragment(nowPage),
                nowPage.name
            )
            .commitNow()

        // The intent is parsed before the observer is attached. Each value the observer receives
        // is routed through doOnDynamicLinkTrigger.
        dataSharedViewModel.parseIntentToDynamicInfo(intent)
        dataSharedViewModel.apply {
            dynamicLinkInfo.observe(this@MainPageActivity, Observer {
                doOnDynamicLinkTrigger(it)
            })
        }

        mainPageViewModel.apply {
            // Every emission of setting shows a new SerialDialogFragment.
            setting.observe(this@MainPageActivity, Observer {
                SerialDialogFragment.newInstance(
                    setting = it
                ).show(supportFragmentManager, "")
            })
        }

        // Either opens NotificationActivity or goes straight to openSerialNumber.
        showNotificationActivity()

        // Starts timing under the first tab's key for the page committed above.
        EventHelper.startRecordTime(MainTabParam.TWKStick.value)
    }

    /**
     * Back asks for confirmation. The negative button has no listener and only dismisses, so the
     * activity finishes only on the positive button.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage("是否離開App?")
            .setNegativeButton("取消", null)
            .setPositiveButton("確定") { _: DialogInterface, _: Int ->
                finish()
            }
            .create()
            .show()
    }

    /**
     * Polling restarts on every resume, because onPause stops it.
     */
    override fun onResume() {
        super.onResume()
        setAuthCheckObserver()
        // 開始紀錄
        lastTabPage?.let {
            EventHelper.startRecordTime(it.value)
        }
        dataSharedViewModel.decideMarketType()
        dataSharedViewModel.doOnResume()
        val userAuthType = sharedPreferenceManager.userAuthType
        // For FREE or UNKNOWN users, the trial is re-checked and trialTime is refreshed. If the
        // stored time is not today in TIME_ZONE, it is overwritten with now. For example, a value
        // from yesterday, or 0, becomes the current millis; a value from earlier today is kept.
        when (userAuthType) {
            AuthType.FREE, AuthType.UNKNOWN -> {
                dataSharedViewModel.trialManager.checkAuthIsTrial()
                val tomorrow = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
                tomorrow.timeInMillis = sharedPreferenceManager.trialTime
                if (!tomorrow.isToday()) {
                    val today = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
                    sharedPreferenceManager.trialTime = today.timeInMillis
                }
            }
            else -> {}
        }
        CommunityOutEventManager.register(this, communityEventReceiver)
    }

    /**
     * Undoes onResume in the same groups: polling, the view model, the receiver and timing. super
     * is called last.
     */
    override fun onPause() {
        isLatestPolling.stop()
        dataSharedViewModel.onPause()
        CommunityOutEventManager.unregister(this, communityEventReceiver)
        // 結束紀錄
        lastTabPage?.let {
            EventHelper.stopRecordTime(it.value)
        }
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the auth type as its int value so onRestoreInstanceState can rebuild it.
        outState.putInt(AUTH_TYPE_KEY, sharedPreferenceManager.userAuthType.value)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Finds the enum constant whose value matches the saved int. If none matches, or the key
        // is absent and getInt returns 0 with no constant of that value, the type falls back to
        // FREE.
        val value = AuthType.values().firstOrNull {
            it.value == savedInstanceState.getInt(AUTH_TYPE_KEY)
        }
        sharedPreferenceManager.userAuthType = value ?: AuthType.FREE
    }

    /**
     * Maps each link behavior to a tab index from 0 to 3. VIDEO and WEB first commit a forum
     * fragment with inner index 1 or 0, then select tab 3. That fragment is committed under
     * MainPage.Forum.name, so getFragment's tag lookup returns it rather than creating a new one.
     */
    private fun doOnDynamicLinkTrigger(dynamicLinkInfo: DynamicLinkInfo) {
        when (dynamicLinkInfo.mainPage) {
            DynamicLinkBehavior.MAIN -> {
                findViewById<TabLayout>(R.id.main_function_layout).selectTab(
                    findViewById<TabLayout>(
                        R.id.main_function_layout
                    ).getTabAt(0)
                )
            }
            DynamicLinkBehavior.WAVE -> {
                findViewById<TabLayout>(R.id.main_function_layout).selectTab(
                    findViewById<TabLayout>(
                        R.id.main_function_layout
                    ).getTabAt(1)
                )
            }
            DynamicLinkBehavior.CHAT -> {
                findViewById<TabLayout>(R.id.main_function_layout).selectTab(
                    findViewById<TabLayout>(
                        R.id.main_function_layout
                    ).getTabAt(2)
                )
            }
            DynamicLinkBehavior.VIDEO -> {
                goToForumFragment(1, dynamicLinkInfo)
                findViewById<TabLayout>(R.id.main_function_layout).selectTab(
                    findViewById<TabLayout>(
                        R.id.main_function_layout
                    ).getTabAt(3)
                )
            }
            DynamicLinkBehavior.WEB -> {
                goToForumFragment(0, dynamicLinkInfo)
                findViewById<TabLayout>(R.id.main_function_layout).selectTab(
                    findViewById<TabLayout>(
                        R.id.main_function_layout
                    ).getTabAt(3)
                )
            }
        }
    }

    /**
     * Builds a forum fragment from the cached member profile and the BACKEND2_SETTING Setting.
     * selectedIndex picks its initially selected inner tab.
     */
    private fun createFragmentWithCustomSelectedTab(selectedIndex: Int): Fragment {
        val memberProfileData = getKoin().get<MemberProfileCache>().data
        val backend2IdentityProviderSetting =
            getKoin().get<Setting>(qualifier = BACKEND2_SETTING)
        return ForumHelper.getForumFragment(
            memberProfileData,
            backend2IdentityProviderSetting,
            selectedIndex
        )
    }

    /**
     * Tab callbacks read tab.tag as a MainPage and use tab.customView!!. Both are set for every
     * tab in the loop below, so tabs added any other way would throw here.
     */
    private fun initFragment() {
        findViewById<TabLayout>(R.id.main_function_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Shows the selected icon and color, swaps the fragment, and starts timing. Pages with
            // no MainTabParam skip timing.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val type = tab.tag as MainPage
                val mainWaveIcon = tab.customView!!
                    .findViewById<ImageView>(R.id.main_page_icon_imageView)
                mainWaveIcon.setImageResource(type.getOnTabIcon())
                val mainWaveTitle = tab.customView!!
                    .findViewById<TextView>(R.id.main_page_title_textview)
                mainWaveTitle.setTextColor(ColorCollection.MAIN_TAB_SELECTED_COLOR)
                changeFragment(type)
                val mainTabParam = getMainTabParam(type)
                mainTabParam?.let {
                    lastTabPage = it
                    EventHelper.startRecordTime(it.value)
                }
            }

            // Restores the unselected look and stops timing for the tab being left.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val type = tab.tag as MainPage
                val mainWaveIcon = tab.customView!!
                    .findViewById<ImageView>(R.id.main_page_icon_imageView)
                mainWaveIcon.setImageResource(type.getTabIcon())
                val mainWaveTitle = tab.customView!!
                    .findViewById<TextView>(R.id.main_page_title_textview)
                mainWaveTitle.setTextColor(ColorCollection.MAIN_TAB_UNSELECTED_COLOR)
                getMainTabParam(type)?.let {
                    lastTabPage = it
                    EventHelper.stopRecordTime(it.value)
                }
            }

            // Empty, so tapping the current tab again does nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // Only the first five MainPage values, in declaration order, get a tab. The rest have no
        // tab and are shown only through changeFragment. The tab indices used in
        // doOnDynamicLinkTrigger depend on this order.
        MainPage.values().forEachIndexed { index, mainPage ->
            if (index < 5) {

                val tab = findViewById<TabLayout>(R.id.main_function_layout).newTab()
                val view = layoutInflater.inflate(
                    R.layout.main_page_custom_tab,
                    findViewById(R.id.main_function_layout),
                    false
                )
                val mainWaveTitle = view.findViewById<TextView>(R.id.main_page_title_textview)
                val mainWaveIcon = view.findViewById<ImageView>(R.id.main_page_icon_imageView)
                mainWaveTitle.text = mainPage.getTabTitle()
                mainWaveTitle.setTextColor(ColorCollection.MAIN_TAB_UNSELECTED_COLOR)
                mainWaveIcon.setImageResource(mainPage.getTabIcon())
                tab.customView = view
                tab.tag = mainPage
                findViewById<TabLayout>(R.id.main_function_layout).addTab(tab)
            }
        }
    }

    /**
     * Timing keys exist only for the five tabbed pages. Every other page returns null, so it
     * records no time.
     */
    private fun getMainTabParam(type: MainPage): MainTabParam? {
        return when (type) {
            MainPage.TwKStick -> MainTabParam.TWKStick
            MainPage.DailyAmplitudeWaveRank -> MainTabParam.DailyAmplitudeWaveRank
            MainPage.Chat -> MainTabParam.Chat
            MainPage.Forum -> MainTabParam.Forum
            MainPage.Other -> MainTabParam.More
            else -> null
        }
    }

    /**
     * Replaces the container synchronously with the forum fragment. It does not update nowPage.
     */
    private fun goToForumFragment(index: Int, dynamicLinkInfo: DynamicLinkInfo) {
        val forumFragment = createFragmentWithCustomSelectedTab(index)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.replace_fragment_layout,
                forumFragment,
                MainPage.Forum.name
            )
            .commitNow()
        // A non-empty nid opens the article in a web view titled ARTICLE.
        if (!dynamicLinkInfo.nid.isNullOrEmpty()) {
            goToPage(
                "https://www.notes.example/notes/onlynotecontent.aspx?nid=${dynamicLinkInfo.nid}",
                ARTICLE
            )
        }
        // rid must parse as a Long: "42" fetches a media URL for 42, while "abc" or null yields
        // null and skips the fetch. Each URL emitted by targetMediaUrl opens a web view titled
        // MEDIA.
        val rid = dynamicLinkInfo.rid?.toLongOrNull()
        rid?.run {
            dataSharedViewModel.getMediaUrl(this)
            dataSharedViewModel.targetMediaUrl.observe(this@MainPageActivity, Observer {
                goToPage(it, MEDIA)
            })
        }
    }

    private fun goToPage(targetPageUrl: String, title: String) {
        GoToPageMethod.goToWebViewPage(this, targetPageUrl, title)
    }

    /**
     * Does nothing when type equals nowPage. Otherwise it records previousPage, commits
     * synchronously, updates nowPage, and hides or shows the tab bar per isNeedToHideTabButton.
     */
    fun changeFragment(type: MainPage) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (type != nowPage) {
            previousPage = nowPage
            transaction.replace(
                R.id.replace_fragment_layout,
                getFragment(type),
                type.name
            ).commitNow()
            nowPage = type
            if (isNeedToHideTabButton(type)) {
                findViewById<TabLayout>(R.id.main_function_layout).visibility = View.GONE
            } else {
                findViewById<TabLayout>(R.id.main_function_layout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The notification and upgrade pages hide the tab bar. All other pages show it.
     */
    private fun isNeedToHideTabButton(nowPage: MainPage): Boolean {
        return when (nowPage) {
            MainPage.NotificationMessage -> true
            MainPage.NotificationSetting -> true
            MainPage.Upgrade -> true
            else -> false
        }
    }

    /**
     * Reuses the fragment already in the manager under the page's name, or creates a new one.
     * Because this when is an expression over every MainPage constant, adding a constant will not
     * compile until it gets a branch here.
     */
    private fun getFragment(type: MainPage): Fragment {
        return when (type) {
            MainPage.TwKStick -> supportFragmentManager.findFragmentByTag(type.name) ?: type.createFragment()
            MainPage.DailyAmplitudeWaveRank -> supportFragmentManager.findFragmentByTag(type.name) ?: type.createFragment()
            MainPage.Chat -> supportFragmentManager.findFragmentByTag(type.name) ?: type.createFragment()
            MainPage.Forum -> supportFragmentManager.findFragmentByTag(type.name) ?: type.createFragment()
            MainPage.Other -> supportFragmentManager.findFragmentByTag(type.name) ?: type.createFragment()
            MainPage.NotificationMessage -> supportFragmentManager.findFragmentByTag(type.name) ?: type.createFragment()
            MainPage.NotificationSetting -> supportFragmentManager.findFragmentByTag(type.name) ?: type.createFragment()
            MainPage.Upgrade -> supportFragmentManager.findFragmentByTag(type.name) ?: type.createFragment()
        }
    }

    fun changeViewToExpert(authTime: Date) {
        // Posts the auth change to the UI thread, so callers may run on any thread.
        runOnUiThread {
            AppSetting.authSetting.changeAuth(1, authTime)
        }
    }

    /**
     * Only FREE and UNKNOWN users get a trial check. The result arrives through the observers in
     * setTrialObserver, and the retry dialog calls this again on error.
     */
    internal fun getUserAuth() {
        val userAuthType = sharedPreferenceManager.userAuthType
        when (userAuthType) {
            AuthType.FREE, AuthType.UNKNOWN -> {
                dataSharedViewModel.trialManager.checkAuthIsTrial()
            }
            else -> {}
        }
    }

    private fun showNotificationActivity() {
        // Returns with no serial step when there is no cached notification.
        val notification = cacheManager.getNotification() ?: return
        // If the notification should show for the current auth type, it is stored back and shown
        // for a result. Otherwise the serial-number step runs at once, so exactly one path reaches
        // openSerialNumber.
        if (notification.shouldShow(sharedPreferenceManager.userAuthType)) {
            cacheManager.setNotification(notification)
            startActivityForResult(
                NotificationActivity.createIntent(
                    this,
                    notification
                ),
                NOTIFICATION_REQUEST_CODE
            )
        } else {
            mainPageViewModel.openSerialNumber()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code from the notification screen continues to the serial-number step.
        if (requestCode == NOTIFICATION_REQUEST_CODE) {
            mainPageViewModel.openSerialNumber()
        }
    }

    private fun setAuthCheckObserver() {
        // Polling starts inside lifecycleScope, and the lazy instance is created on the first
        // call.
        lifecycleScope.launch {
            isLatestPolling.start()
        }
    }

    private fun setTrialObserver() {
        // true shows the first-trial dialog. false resets auth with the arguments below before
        // showing the trial-end dialog.
        dataSharedViewModel.trialManager.isTrial.observe(this, Observer {
            if (it) {
                showFirstTrialDialog()
            } else {
                AppSetting.authSetting.changeAuth(0, Date(0))
                showTrialEndDialog()
            }
        })
        // Any trial error offers a retry, which reruns getUserAuth.
        dataSharedViewModel.trialManager.trialError.observe(this, Observer {
            GeneralDialog.showRetryDialog(this) {
                getUserAuth()
            }
        })
    }

    /**
     * 檢查體驗帳號第一天的提示視窗，檢查一次就好
     */
    private fun showFirstTrialDialog() {
        runOnUiThread {
            // The date is stored before the dialog is built, so a second isTrial emission on the
            // same day returns early. The dialog cannot be cancelled, so the user must pick a
            // button.
            if (sharedPreferenceManager.lastTrialStartShowDate.isToday()) return@runOnUiThread
            sharedPreferenceManager.lastTrialStartShowDate = Calendar.getInstance()
            AlertDialog.Builder(this)
                .setTitle(R.string.firstTrialTitle)
                .setMessage(R.string.firstTrialMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.textIKnow) { di, _ ->
                    FlurryAgent.logEvent(getString(R.string.text_flurry_trial_start_i_know))
                    di.cancel()
                }
                .setNegativeButton(R.string.textProInfo) { _, _ ->
                    FlurryAgent.logEvent(getString(R.string.text_flurry_trial_start_upgrade))
                    // Opens the upgrade page and passes the current page along.
                    GoToPageMethod.goToUpGradePage(this, nowPage)
                }
                .show()
        }
    }

    /**
     * 社團中無權限觀看影音或發文時跳出的提示
     */
    private fun showForumTrialDialog() {
        // Has no once-per-day guard, so every no-auth callback from the community receiver shows
        // it again.
        runOnUiThread {
            AlertDialog.Builder(this)
                .setTitle(R.string.forumTrialTitle)
                .setMessage(R.string.forumTrialMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.textIKnow) { di, _ ->
                    FlurryAgent.logEvent(getString(R.string.text_flurry_trial_vip_i_know))
                    di.cancel()
                }
                .setNegativeButton(R.string.textUpgradePro) { di, _ ->
                    FlurryAgent.logEvent(getString(R.string.text_flurry_trial_vip_upgrade))
                    // Opens the upgrade page with the current page, then closes the dialog.
                    GoToPageMethod.goToUpGradePage(this, nowPage)
                    di.cancel()
                }
                .show()
        }
    }

    private fun showTrialEndDialog() {
        runOnUiThread {
            // Uses its own stored date, separate from the first-trial one, so each dialog can
            // appear once on the same day.
            if (sharedPreferenceManager.lastTrialEndShowDate.isToday()) return@runOnUiThread
            sharedPreferenceManager.lastTrialEndShowDate = Calendar.getInstance()
            // isCancelable is false, so back or an outside tap cannot dismiss it.
            val dialogFragment = TrialEndDialogFragment().apply {
                isCancelable = false
            }
            dialogFragment.show(supportFragmentManager, TrialEndDialogFragment::class.simpleName)
        }
    }
}
