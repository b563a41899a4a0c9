/*
 * Handles incoming push messages and new push tokens. A message with a non-empty sound field
 * counts as special: it is passed to MessageCallback as a marquee item, triggers vibration and a
 * sound, and becomes a system notification only while the app is in the background. Special
 * messages that carry a parameter are dropped. Other messages go straight to a system notification
 * that opens WelcomeActivity, with CommonTargetType extras added by dealWithData before the
 * PendingIntent is built.
 */
package com.privovio.freeman.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.privovio.freeman.FreemanApplication
import com.privovio.freeman.R
import com.privovio.freeman.model.CommonTargetType
import com.privovio.freeman.model.additionalinformation.message.MessageCallback
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.sound.SoundManager
import com.privovio.freeman.old.sound.SoundType
import com.privovio.freeman.old.view.mainpage.twkstick.MarqueeObj
import com.privovio.freeman.view.welcome.WelcomeActivity
import com.privovio.notify_library.fcm.CMoneyBaseMessagingService
import com.privovio.notify_library.variable.CommonNotification
import com.privovio.freeman.extension.vibrate
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject

class FcmListenerService : CMoneyBaseMessagingService() {

    /**
     * Both dependencies are resolved lazily from Koin on first use.
     */
    private val sharedPreferenceManager by inject<SharedPreferenceManager>()
    private val messageCallback by inject<MessageCallback>()

    override fun dealWithCommonNotification(
        commonNotification: CommonNotification,
        remoteMessage: RemoteMessage
    ) {
        val isSpecialNotify = isSpecialNotify(commonNotification)
        if (isSpecialNotify) {
            // A special message with any parameter ends here, so it gets no marquee, no sound and
            // no system notification.
            if (commonNotification.parameter.isNotEmpty()) {
                return
            }

            // An unknown sound file name also ends processing, so nothing at all is shown for it.
            val soundType =
                SoundType.getSoundTypeByFileName(commonNotification.sound) ?: return
            val obj = MarqueeObj(commonNotification.message, soundType.id)
            messageCallback.onReceivedMessage(obj)

            dealWithSpecialNotify(commonNotification)
            if (FreemanApplication.isForeground) {
                //前景狀態不顯示通知
                return
            }
        }
        val intent =
            Intent(applicationContext, WelcomeActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        // The payload's own title wins; the remote notification block is the fallback, so title
        // may end up null.
        val title: String? =
            if (commonNotification.title.isNotEmpty()) {
                commonNotification.title
            } else {
                remoteMessage.notification?.title
            }
        val body: String? =
            if (commonNotification.message.isNotEmpty()) {
                commonNotification.message
            } else {
                remoteMessage.notification?.body
            }

        // The extras are added before PendingIntent.getActivity, which captures the intent as it
        // is at that moment.
        dealWithData(commonNotification, intent, title)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        val nowTime = System.currentTimeMillis()
        // One value serves as both the request code and the notification id. Messages in different
        // milliseconds hash different strings, so they usually get separate notifications instead
        // of replacing each other.
        val reqCode = nowTime.toString().hashCode()
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            reqCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = getNotificationBuilder(title, body, pendingIntent)

        // This runs on every message. Creating a channel again with the same id does not add a
        // second channel, and on O and later the channel must exist before notify.
        createChannel(notificationManager)
        notificationManager?.notify(reqCode, builder.build())
    }

    override fun dealNewToken(newToken: String) {
        super.dealNewToken(newToken)

        // The base class handles the token first, and an empty token never overwrites the stored
        // one.
        if (newToken.isNotEmpty()) {
            sharedPreferenceManager.notificationToken = newToken
        }
    }

    private fun createChannel(notificationManager: NotificationManager?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val adminChannel = NotificationChannel(
                getString(R.string.fcm_channel_id),
                getString(R.string.fcm_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager?.createNotificationChannel(adminChannel)
        }
    }

    /**
     * The only test for a special message is a non-empty sound field.
     */
    private fun isSpecialNotify(notification: CommonNotification): Boolean {
        return notification.sound.isNotEmpty()
    }

    private fun dealWithSpecialNotify(notification: CommonNotification) {
        if (sharedPreferenceManager.isAlertVibrate) {
            vibrate(100)
        }

        // The user's alert-sound preference is passed to playSE and is not checked here.
        val soundType =
            SoundType.getSoundTypeByFileName(notification.sound) ?: return
        SoundManager.playSE(soundType.id, sharedPreferenceManager.isAlertSound)
    }

    /**
     * The sn extra is always set. Target type, parameter and title are added only when the type
     * value maps to WebType (4). The type is stored as a String.
     */
    private fun dealWithData(notification: CommonNotification, intent: Intent, title: String?) {
        val commonTargetTypeValue = notification.commonTargetType
        val commonParameter = notification.commonParameter
        intent.putExtra(CommonTargetType.SN_KEY, notification.sn)

        if (CommonTargetType.getCommonTargetType(commonTargetTypeValue) is CommonTargetType.WebType) {
            intent.putExtra(CommonTargetType.COMMON_TARGET_TYPE_KEY, commonTargetTypeValue.toString())
            intent.putExtra(CommonTargetType.COMMON_PARAMETER_KEY, commonParameter)
            intent.putExtra("title", title)
        }
    }

    private fun getNotificationBuilder(
        title: String?,
        body: String?,
        pendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        // The launcher bitmap is scaled to the platform's large-icon size without filtering.
        val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        val width1 = resources.getDimension(android.R.dimen.notification_large_icon_width).toInt()
        val height1 = resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
        val drawable = Bitmap.createScaledBitmap(icon, width1, height1, false)
       // BigTextStyle lets a long body expand, and auto-cancel removes the notification once it is
       // tapped.
       return NotificationCompat.Builder(applicationContext, getString(R.string.fcm_channel_id))
            .setSmallIcon(R.drawable.icons_twoword)
            .setLargeIcon(drawable)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

    }
}
