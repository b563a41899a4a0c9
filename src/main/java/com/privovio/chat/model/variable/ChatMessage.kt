package com.privovio.chat.model.variable

import com.privovio.chat.base.model.variable.Content

/**
 * One row of the chat list: a message, the unread line or a day divider. [createTime] is epoch ms.
 */
sealed class ChatMessage {
    abstract val createTime: Long

    sealed class ShowMessage : ChatMessage() {
        abstract val id: Long
        abstract val chatroomId: Long
        abstract val senderId: Long
        abstract val type: String
        abstract val content: Content
        abstract val quota: ShowMessage?
        abstract val timestamp: Long
        abstract val ogCollection: List<OG>?
        override val createTime: Long
            get() = timestamp

        data class UnRead(
            override val id: Long,
            override val chatroomId: Long,
            override val senderId: Long,
            override val type: String,
            override val content: Content,
            override val quota: ShowMessage?,
            override val timestamp: Long,
            override val ogCollection: List<OG>? = null
        ) : ShowMessage()
    }

    /** Sits before the first message newer than the last read one. */
    data class UnReadDivider(override val createTime: Long) : ChatMessage()

    /** Sits before the first message of each day. */
    data class MessageDayDivider(val dayText: String?, override val createTime: Long) : ChatMessage()
}
