/*
 * Builds analytics events for sending text, images or stickers in chat. Each factory returns a new
 * event whose name getName hands back unchanged.
 */
package com.privovio.chat.model.variable.event

import com.privovio.android_analytics.Event

/**
 * No parameters are attached here, so each event carries only its name.
 */
class Send(private val eventName: String) : Event() {
    companion object {
        /*文字訊息事件*/
        private const val TEXT_CONTENT = "send_chat_text"
        /*圖片訊息事件*/
        private const val IMAGE_CONTENT = "send_chat_img"
        /*發送貼圖事件*/
        private const val STICKER_CONTENT = "send_sticker"

        fun text(): Send {
            return Send(TEXT_CONTENT)
        }

        fun image(): Send {
            return Send(IMAGE_CONTENT)
        }

        fun sticker(): Send {
            return Send(STICKER_CONTENT)
        }
    }

    /**
     * @see TEXT_CONTENT
     * @see IMAGE_CONTENT
     * @see STICKER_CONTENT
     */
    override fun getName(): String {
        return eventName
    }
}
