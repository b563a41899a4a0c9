package com.privovio.chat.model

import android.util.Log
import com.privovio.android_analytics.Event

/**
 * Hands the chat module's analytics events on to the log.
 */
object EventAdapter {
    fun logEvent(event: Event) {
        Log.i("ChatEvent", "${event.getName()} ${event.getParameters()}")
    }
}
