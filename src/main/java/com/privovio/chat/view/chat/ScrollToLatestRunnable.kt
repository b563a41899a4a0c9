/*
 * Scrolls the chat layout manager to the adapter's latest index, reaching the fragment through
 * RecyclerInitListener.
 */
package com.privovio.chat.view.chat

/**
 * 捲動至最新訊息。
 * @see [RecyclerInitListener]
 */
internal class ScrollToLatestRunnable(private val outer: RecyclerInitListener) : Runnable {
    override fun run() {
        // 轉到最新
        outer.fragment.chatLinearLayoutManager.scrollToPosition(outer.fragment.chatRoomMessageAdapter.getLatestIndex())
    }
}
