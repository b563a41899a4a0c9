/*
 * Fans out each batch of chat messages sent on the shared channel to every subscribed listener,
 * with no debouncing.
 */
package com.privovio.chat.model.utils

import com.privovio.chat.model.variable.ChatMessage
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect

object MessageBroadcast {

    interface OnMessageListener {
        fun onMessage(messages: List<ChatMessage>)
    }

    internal val channel: BroadcastChannel<List<ChatMessage>> by lazy { BroadcastChannel<List<ChatMessage>>(1) }

    @Suppress("DEPRECATION_ERROR") // asFlow is an error from coroutines 1.7 on, still shipped
    suspend fun subscribe(listener: OnMessageListener) {
        // Suspends until the calling coroutine is cancelled, and receives only lists sent after
        // this subscription starts.
        channel.asFlow().collect { listener.onMessage(it) }
    }
}
