package com.privovio.chat.model

import com.privovio.android_analytics.Event
import com.privovio.freeman.module.EventHelper

/**
 * Hands the chat module's analytics events on to the app's EventHelper (Flurry and Firebase Analytics).
 */
object EventAdapter {
    fun logEvent(event: Event) {
        EventHelper.logEvent(event.getName(), event.getParameters())
    }
}
