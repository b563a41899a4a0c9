/*
 * Builds analytics click events for chatroom actions. Each factory wraps one fixed event name, and
 * getName returns that name unchanged, so the analytics library reports it as the event.
 */
package com.privovio.chat.model.variable.event

import com.privovio.android_analytics.Event

/**
 * The constructor is public, so a caller can skip the factories and pass any name.
 */
class Click(private val eventName: String) : Event() {

    companion object {
        private const val CHATROOM_URL = "click_chatroom_url"
        private const val RENEW_CHAT_ROOM = "click_chatroom_renew"

        /**
         * 點選【回到底部】按鈕
         */
        private const val TO_THE_BOTTOM = "click_to_the_bottom"

        /**
         * 貼圖鍵盤點選【收藏】按鈕
         */
        private const val STICKER_COLLECTION = "click_sticker_btn"

        fun toTheBottom(): Click {
            return Click(TO_THE_BOTTOM)
        }

        fun renewChatroom(): Click {
            return Click(RENEW_CHAT_ROOM)
        }

        fun chatroomUrl(): Click {
            return Click(CHATROOM_URL)
        }

        fun stickerCollection(): Click {
            return Click(STICKER_COLLECTION)
        }
    }

    override fun getName(): String {
        return eventName
    }
}
