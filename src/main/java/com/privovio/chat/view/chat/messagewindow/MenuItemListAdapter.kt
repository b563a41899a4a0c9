/*
 * Shows the popup's CustomMenu list as plain text rows built in code, in the order submitted. Each
 * tap calls that menu's onClickEvent with the tapped view.
 */
package com.privovio.chat.view.chat.messagewindow

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.freeman.extension.dpToPx

/**
 * The rows of the message popup: each shows its text and runs its action when tapped.
 */
class MenuItemListAdapter : ListAdapter<CustomMenu, MenuItemListAdapter.ViewHolder>(DiffCallback()) {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private class DiffCallback : DiffUtil.ItemCallback<CustomMenu>() {
        /**
         * Two menus with the same showText count as the same row; areContentsTheSame then compares
         * them with equals.
         */
        override fun areItemsTheSame(oldItem: CustomMenu, newItem: CustomMenu) = oldItem.showText == newItem.showText
        override fun areContentsTheSame(oldItem: CustomMenu, newItem: CustomMenu) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val padding = 12.dpToPx().toInt()
        return ViewHolder(TextView(parent.context).apply {
            setPadding(padding, padding, padding, padding)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.DKGRAY)
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val menu = getItem(position)
        holder.textView.text = menu.showText
        // The listener is set on every bind, so a recycled row runs the action of the menu it now
        // shows, not the one it showed before.
        holder.textView.setOnClickListener { menu.onClickEvent(it) }
    }
}
