/*
 * Runs as the commit callback of submitList, so the adapter already holds the new list when it
 * picks a scroll target. If an unread divider is present, the list was at the bottom, and there
 * was no previous latest item, it jumps to the last-stopped message. Otherwise it jumps to the
 * newest item when the user just sent a message or the list had been at the bottom.
 */
package com.privovio.chat.view.chat

import androidx.recyclerview.widget.RecyclerView
import com.privovio.chat.R
import com.privovio.chat.model.variable.ChatMessage

/**
 * [latestMsgOnSubmitList] 在 [MessageListObserver.onChanged] 時有值，且 id 不同於當前 [MessageListObserver.fragment.chatRoomMessageAdapter]
 * 自己發送訊息，且在底部
 * */
internal class ScrollAfterSubmitRunnable(
    private val owner: MessageListObserver,
    private val beforeLatestMessage: ChatMessage.ShowMessage?,
    private val messages: List<ChatMessage>,
    private val submitBeforeIsBottom: Boolean
) : Runnable {

    override fun run() {
        val latestMsgOnSubmitList = messages.lastOrNull() as? ChatMessage.ShowMessage
        val fromUserAndShowLatestMsg = latestMsgOnSubmitList?.senderId == owner.fragment.viewModel.userId
        // For example, if the previous latest id was 10 and a new own message has id 11, this is
        // true; if the id is still 10, it is false.
        val latestMsgAfterSubmitListExist = fromUserAndShowLatestMsg && beforeLatestMessage?.id != latestMsgOnSubmitList?.id

        // 有未讀分隔線時，捲動至上次停留的訊息
        val unReadMsgs = messages.firstOrNull { it is ChatMessage.UnReadDivider }
        if (unReadMsgs != null && submitBeforeIsBottom && beforeLatestMessage == null) {
            val lastStopMsgId = owner.fragment.viewModel.latestReadInfo.lastStopMessageId
            // If the last-stopped message is not in the list, nothing scrolls, but the return
            // below still skips the scroll to the bottom.
            messages.firstOrNull { msg -> msg is ChatMessage.ShowMessage && msg.id == lastStopMsgId }?.let { lastStopMsg ->
                val position = messages.indexOf(lastStopMsg)
                owner.fragment.view!!.findViewById<RecyclerView>(R.id.chat_room_message_recyclerView)
                    ?.scrollToPosition(position)
            }
            return
        }

        // 使用者送出新訊息或原本在底部時自動滑到底
        if (latestMsgAfterSubmitListExist || submitBeforeIsBottom) {
            // 轉到最新
            owner.fragment.chatRoomMessageAdapter.getLatestIndex().also { position ->
                owner.fragment.view!!.findViewById<RecyclerView>(R.id.chat_room_message_recyclerView)
                    ?.scrollToPosition(position) // 在重新整理後 adapter 才重新 set list 所以在這裡另外執行
            }
        }
    }

}
