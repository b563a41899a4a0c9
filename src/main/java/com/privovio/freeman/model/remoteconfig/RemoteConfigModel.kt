/*
 * Reads the notification settings from Firebase Remote Config and builds a Notification from them.
 * The two mode values are read as longs, narrowed to Int and mapped to enums. The button labels
 * come as one comma-separated string that is split into the negative and positive texts.
 */
package com.privovio.freeman.model.remoteconfig

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigModel(private val remoteConfig: FirebaseRemoteConfig){
    fun getNotification(): Notification {
        val watchTypeV2 =
            remoteConfig.getLong(WATCH_ONCE_KEY).toInt()
        val imageUrlV2 =
            remoteConfig.getString(IMAGE_KEY)
        val openUrlV2 =
            remoteConfig.getString(URL_KEY)
        val buttonNameV2 =
            remoteConfig.getString(BUTTON_NAME_KEY)
        val identityTypeV2 =
            remoteConfig.getLong(IDENTITY_KEY).toInt()
        // Only a value with exactly one comma is split. For example, "Later,Open" gives
        // negativeText Later and positiveText Open, while "A,B,C" or a value with no comma gives
        // two empty labels.
        val buttonNameList = if(buttonNameV2.matches("[^,]*,[^,]*".toRegex())) buttonNameV2.split(',') else listOf("","")
        val notification = Notification(
            watchType = Notification.WatchType.getWatchTypeFromInt(watchTypeV2),
            imageUrl = imageUrlV2,
            openUrl = openUrlV2,
            positiveText = buttonNameList[1],
            negativeText = buttonNameList[0],
            identityType = Notification.IdentityType.getIdentityTypeFromInt(identityTypeV2)
        )
        // Logs the raw fetched values on every call.
        Log.d("test_notification","openUrl:$openUrlV2, notificationV2watchOnce: $watchTypeV2,notificationV2Image: $imageUrlV2, notificationV2buttonName: $buttonNameV2, notificationV2identity: $identityTypeV2")
        // A new Notification is built on each call, so its firstShow and lastShowDate state starts
        // fresh.
        return notification
    }

    companion object {
        private const val WATCH_ONCE_KEY = "notificationV2watchOnce" // notification緩衝提醒模式
        private const val IMAGE_KEY = "notificationV2Image" // notification緩衝提醒的dialog圖
        private const val URL_KEY = "notificationV2Url" // notification緩衝提醒的開啟網址
        private const val BUTTON_NAME_KEY = "notificationV2buttonName" // 左右兩邊按鈕顯示文字
        private const val IDENTITY_KEY = "notificationV2identity" // 會員類別
    }
}
