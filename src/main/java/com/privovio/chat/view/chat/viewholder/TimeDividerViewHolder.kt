/*
 * Shows the day-divider row of the chat list. create inflates the divider layout, and onBind
 * writes a MessageDayDivider's day text into its text view, ignoring any other message type.
 */
package com.privovio.chat.view.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chat.R
import com.privovio.chat.model.variable.ChatMessage

internal class TimeDividerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        /**
         * attachToRoot is false since RecyclerView adds the item view to the list itself.
         */
        fun create(parent: ViewGroup) =
            TimeDividerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.chat_layout_time_divider, parent, false)
            )
    }

    fun onBind(chatMessage: ChatMessage) {
        val data = (chatMessage as? ChatMessage.MessageDayDivider) ?: return
        itemView.findViewById<TextView>(R.id.time_divider_chat_textview).apply {
            // A null dayText clears the text, so a recycled divider shows no earlier day.
            text = data.dayText
        }
    }
}
