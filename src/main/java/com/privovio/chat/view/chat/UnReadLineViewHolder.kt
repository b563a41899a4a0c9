/*
 * Builds the unread separator in code: a 16 dp row holds a 2 dp line with a 7 dp top margin, so 7
 * + 2 + 7 = 16 and the line sits centred vertically.
 */
package com.privovio.chat.view.chat

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.privovio.freeman.extension.dpToPx

/**
 * The line above the first unread message.
 */
internal class UnReadLineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): UnReadLineViewHolder {
            val line = View(parent.context).apply { setBackgroundColor(Color.RED) }
            val container = FrameLayout(parent.context).apply {
                // Each dp size is converted with toInt before it goes into the layout params.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 16.dpToPx().toInt())
                addView(line, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2.dpToPx().toInt()).apply {
                    topMargin = 7.dpToPx().toInt()
                })
            }
            return UnReadLineViewHolder(container)
        }
    }
}
