package com.privovio.chat.view.chat

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

/**
 * On the message list's first layout, scrolls it to the newest message once.
 */
internal class RecyclerInitListener(
    val fragment: ChatRoomFragment,
    private val recyclerView: RecyclerView
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        recyclerView.post(ScrollToLatestRunnable(this))
    }
}
