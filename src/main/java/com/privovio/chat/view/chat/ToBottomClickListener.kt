/*
 * Handles taps on the to-bottom view. It logs a toTheBottom click event, scrolls the message
 * RecyclerView to the adapter's latest index, and then runs afterToBottomClick in the fragment's
 * lifecycle scope.
 */
package com.privovio.chat.view.chat

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chat.R
import com.privovio.chat.model.EventAdapter
import com.privovio.chat.model.variable.event.Click
import kotlinx.coroutines.launch

/**
 * 監聽向下 View 點擊
 */
internal class ToBottomClickListener(private val fragment: ChatRoomFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        EventAdapter.logEvent(Click.toTheBottom())

        val lastPosition = fragment.chatRoomMessageAdapter.getLatestIndex()
        // The scroll is requested before the coroutine is launched; view!! throws if the fragment
        // has no view.
        fragment.view!!.findViewById<RecyclerView>(R.id.chat_room_message_recyclerView)
                .scrollToPosition(lastPosition)
        fragment.lifecycleScope.launch {
            afterToBottomClick()
        }
    }

}
