/*
 * Maps a push message's numeric target type to the screen its tap should open. Value 4 becomes
 * WebType, which logs the click and opens a web page; every other value becomes NormalType, which
 * goes through LoginPageHelper. The companion keys name the intent extras that FcmListenerService
 * writes.
 */
package com.privovio.freeman.model

import android.content.Context
import android.content.Intent
import com.privovio.freeman.old.view.WebActivity
import com.privovio.freeman.view.login.LoginPageHelper
import com.privovio.notify_library.worker.PushNotificationLogWorkerFactory
import org.koin.core.KoinComponent

sealed class CommonTargetType(
    val value: Int,
    val parameterKey: String
) {
    abstract fun createIntent(context: Context): Intent

    class NormalType : CommonTargetType(0, ""), KoinComponent {
        override fun createIntent(context: Context): Intent {
            // LoginPageHelper is fetched from Koin each time an intent is built.
            val loginPageHelper = getKoin().get<LoginPageHelper>()

            return loginPageHelper.createByNotifyIntent(context)
        }
    }

    /**
     * Information available:
     * 1.notification sn.
     * 2.web page url
     * 3.title of web page
     */
    class WebType(
        var title: String = "",
        var url: String = "",
        var sn: Long = Long.MIN_VALUE
    ) : CommonTargetType(4, "webUrl") {
        override fun createIntent(context: Context): Intent {
            // The click is logged before the intent is built. sn stays at Long.MIN_VALUE unless a
            // caller sets it.
            PushNotificationLogWorkerFactory.enqueueClickedCount(
                context,
                sn,
                null,
                title,
                url
            )
            return WebActivity.createIntent(
                context,
                WebViewType.WebNotification(title, url)
            )
        }
    }

    companion object {
        const val SN_KEY = "sn"
        const val COMMON_TARGET_TYPE_KEY = "commonTargetType"
        const val COMMON_PARAMETER_KEY = "commonParameter"

        /**
         * Each call returns a new instance, and a new WebType starts with empty title and url. For
         * example, 4 gives WebType, while 0 or 7 give NormalType.
         */
        fun getCommonTargetType(value: Int): CommonTargetType {
            return when (value) {
                4 -> WebType()
                else -> NormalType()
            }
        }
    }
}
