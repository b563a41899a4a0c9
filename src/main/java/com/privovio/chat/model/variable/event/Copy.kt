/*
 * Builds the copy-text analytics event, tagged with who sent the copied message.
 */
package com.privovio.chat.model.variable.event

import com.privovio.android_analytics.Event

class Copy(private val eventName: String) : Event() {

    companion object {
        private const val TEXT_MESSAGE = "copy_text"

        fun text(from: From): Copy {
            return Copy(TEXT_MESSAGE).apply {
                // From.Me adds the pair from to me.
                setParameters(from.parameter)
            }
        }
    }

    override fun getName(): String {
        return eventName
    }
}
