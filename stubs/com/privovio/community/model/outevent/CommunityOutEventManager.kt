/* Stand-in for the forum library's event hub: the forum screen posts, every registered receiver hears. */
package com.privovio.community.model.outevent

import android.content.Context

object CommunityOutEventManager {
    private val receivers = LinkedHashSet<CommunityOutEventReceiver>()

    @Synchronized
    fun register(context: Context, receiver: CommunityOutEventReceiver) {
        receivers.add(receiver)
    }

    @Synchronized
    fun unregister(context: Context, receiver: CommunityOutEventReceiver) {
        receivers.remove(receiver)
    }

    internal fun postVideoNoAuth() = snapshot().forEach { it.onVideoNoAuth() }

    internal fun postWritingNoAuth() = snapshot().forEach { it.onWritingNoAuth() }

    @Synchronized
    private fun snapshot() = receivers.toList()
}
