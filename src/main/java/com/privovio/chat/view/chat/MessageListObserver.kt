/*
 * Delivers each new message list to the chat adapter and hands it a ScrollAfterSubmitRunnable that
 * decides where to scroll once the diff is applied.
 */
package com.privovio.chat.view.chat

import androidx.lifecycle.Observer
import com.privovio.chat.model.variable.ChatMessage

/**
 * 執行new message to the recyclerView
 * @see [Observer]
 */
internal class MessageListObserver(val fragment: ChatRoomFragment) : Observer<List<ChatMessage>> {

    override fun onChanged(messages: List<ChatMessage>) {
        // 是否需要推到底部
        fragment.isUpdateMessage = false
        // The bottom state and the latest item are read before submitList, because the list
        // changes once the diff is applied.
        val isBottom = fragment.isBottom()
        val lastMessage = fragment.chatRoomMessageAdapter.getLatestItem()
        fragment.chatRoomMessageAdapter.submitList(
            messages,
            ScrollAfterSubmitRunnable(
                this,
                lastMessage,
                messages,
                isBottom
            )
        )
    }

}
