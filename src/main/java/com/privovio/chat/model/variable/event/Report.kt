/*
 * Builds the chatroom report analytics event, and message() returns a new event with that name on
 * each call.
 */
package com.privovio.chat.model.variable.event

import com.privovio.android_analytics.Event

class Report(private val eventName: String) : Event() {

    companion object {
        private const val ACTION = "chatroom_report"

        fun message(): Report {
            return Report(ACTION)
        }
    }

    override fun getName(): String {
        return eventName
    }
}
