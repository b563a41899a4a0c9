/*
 * Reacts to scroll-state changes of the chat message list. When scrolling stops it may request a
 * page of 15 history messages, shows or hides the to-bottom text view, and passes the first fully
 * visible message to the view model so it can change the shown message time. When a drag starts it
 * runs loadMessagesOnScroll in the fragment's lifecycle scope. It shares the fragment's
 * isUpdateMessage flag with MessageListObserver: this listener sets the flag when it asks for
 * history, and the observer clears it when a new list arrives.
 */
package com.privovio.chat.view.chat

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chat.R
import com.privovio.chat.model.variable.ChatMessage
import kotlinx.coroutines.launch

/**
 * 歷史訊息滑動監聽
 * @param fragment ChatRoomFragment
 */
internal class ChatRoomScrollListener(private val fragment: ChatRoomFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            // Checking for history runs first, so a pending load is already flagged before the
            // other idle steps run.
            RecyclerView.SCROLL_STATE_IDLE -> {
                checkIsLoadOldMessages()
                checkShowDownButton()
                showMessageTimeText()
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                fragment.lifecycleScope.launch {
                    loadMessagesOnScroll()
                }
            }
        }
    }

    /**
     * 顯示或隱藏向下TextView
     */
    fun checkShowDownButton() {
        if (fragment.isBottom()) {
            // The to-bottom view is hidden while the list is at the bottom; view!! throws if the
            // fragment has no view.
            fragment.view!!.findViewById<TextView>(R.id.to_bottom_textView)?.visibility =
                View.GONE
        } else {
            fragment.view!!.findViewById<TextView>(R.id.to_bottom_textView)?.visibility =
                View.VISIBLE
        }
    }

    /**
     *  檢查get歷史訊息，尋找上下訊息
     */
    private fun checkIsLoadOldMessages() {
        // A request is still pending, so skip it and avoid asking for the same page twice.
        if (fragment.isUpdateMessage) return
        // An empty adapter gets a first page of 15 with no timestamp anchor.
        if (fragment.chatRoomMessageAdapter.itemCount == 0) {
            fragment.isUpdateMessage = true
            fragment.viewModel.getHistoryMessage(15)
        } else if (fragment.chatLinearLayoutManager.findFirstVisibleItemPosition() == 0) {
            fragment.chatRoomMessageAdapter.getOldestItem()?.run {
                fragment.isUpdateMessage = true
                fragment.viewModel.getHistoryMessage(15, this.timestamp, false)
            }
        } else if (fragment.chatLinearLayoutManager.findLastCompletelyVisibleItemPosition() == fragment.chatRoomMessageAdapter.getLatestIndex()) {
            fragment.chatRoomMessageAdapter.getLatestItem()?.also {
                fragment.isUpdateMessage = true
                fragment.viewModel.getHistoryMessage(15, it.timestamp, isStart = true, isFromLatest = false)
            } ?: kotlin.run {
                // This branch runs when no latest item exists, and it calls the view model without
                // setting isUpdateMessage.
                fragment.viewModel.getHistoryMessage(15, false)
            }
        }
    }

    // 顯示訊息時間
    private fun showMessageTimeText() {
        // 第一個完整顯示的 item
        val firstPosition: Int = fragment.chatLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
        // 當前adapter list
        val currentList: MutableList<ChatMessage> = fragment.chatRoomMessageAdapter.currentList
        // 獲取訊息
        val message: ChatMessage? = currentList.getOrNull(firstPosition)
        // 改變時間
        message?.run { fragment.viewModel.changeMessageTime(this) }
    }

}
