/*
 * Stand-in for the maker's push library (com.privovio.notify_library): the base messaging service.
 * It turns a push's data into a CommonNotification and hands new tokens on; it registers nothing
 * with a server.
 */
package com.privovio.notify_library.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.privovio.notify_library.variable.CommonNotification

abstract class CMoneyBaseMessagingService : FirebaseMessagingService() {

    abstract fun dealWithCommonNotification(
        commonNotification: CommonNotification,
        remoteMessage: RemoteMessage
    )

    open fun dealNewToken(newToken: String) {}

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        dealWithCommonNotification(CommonNotification.create(remoteMessage.data), remoteMessage)
    }

    override fun onNewToken(token: String) {
        dealNewToken(token)
    }
}
