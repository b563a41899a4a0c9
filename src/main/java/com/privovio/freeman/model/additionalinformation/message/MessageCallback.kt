package com.privovio.freeman.model.additionalinformation.message

import com.privovio.freeman.old.view.mainpage.twkstick.MarqueeObj

/**
 * Callback contract for delivering MarqueeObj messages and registering or removing listener
 * functions that receive them.
 */
interface MessageCallback {
    fun onReceivedMessage(message: MarqueeObj)
    fun addMessageListener(block: (MarqueeObj) -> Unit)
    fun removeMessageListener(block: (MarqueeObj) -> Unit)
}
