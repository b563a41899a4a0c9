/*
 * Shows FreemanMessage values in a RecyclerView, inflating one notification row per item and
 * handing each bound item to MessageViewHolder. Submitted lists are diffed off the main thread by
 * ListAdapter using DiffCallBack.
 */
package com.privovio.freeman.old.view.mainpage.notificationmessage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.privovio.freeman.R
import com.privovio.freeman.model.additionalinformation.message.FreemanMessage

class MessageAdapter: ListAdapter<FreemanMessage, MessageViewHolder>(DiffCallBack()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notification_message, parent, false)

        return MessageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    private class DiffCallBack: DiffUtil.ItemCallback<FreemanMessage>() {
        /**
         * Two entries count as the same item only when they are equal as whole values.
         */
        override fun areItemsTheSame(oldItem: FreemanMessage, newItem: FreemanMessage): Boolean {
            return oldItem == newItem
        }

        /**
         * Only consulted for pairs already judged the same item, and it compares triggerTime
         * alone.
         */
        override fun areContentsTheSame(oldItem: FreemanMessage, newItem: FreemanMessage): Boolean {
            return oldItem.triggerTime == newItem.triggerTime
        }

        override fun getChangePayload(oldItem: FreemanMessage, newItem: FreemanMessage): Any {
            return 1 // non-null payload marks the change as a partial update
        }
    }
}

const val teacher = 11
