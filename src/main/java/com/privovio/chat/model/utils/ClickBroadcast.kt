/*
 * Relays click parameters sent on the shared channel to listeners; each subscribe call suspends
 * its coroutine and keeps delivering until that coroutine is cancelled.
 */
package com.privovio.chat.model.utils

import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce

object ClickBroadcast {

    interface OnClickListener {
        fun onClick(param: Param)
    }

    /**
     * 指定的是200毫秒,則使用者在點擊兩次所產生的點擊事件小於200毫秒,會被視為是同一次
     */
    private const val DEFAULT_DEBOUNCE_TIME = 200L

    internal val channel: BroadcastChannel<Param> by lazy { BroadcastChannel<Param>(1) }

    @Suppress("DEPRECATION_ERROR") // asFlow is an error from coroutines 1.7 on, still shipped
    suspend fun subscribe(listener: OnClickListener) {
        // Clicks that arrive 100 ms apart reach the listener once, as the last one, 200 ms after
        // it arrives.
        channel.asFlow()
            .debounce(DEFAULT_DEBOUNCE_TIME)
            .collect { listener.onClick(it) }
    }

    sealed class Param {
        data class Url(val url: String) : Param()
    }
}
