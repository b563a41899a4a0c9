/*
 * A popup that lists CustomMenu entries in a RecyclerView and places itself above an anchor view.
 * The first init block configures it to wrap its content, close on outside touches and use a
 * transparent background, and it inflates the layout. The adapter property and the second init
 * block run after that in declaration order, so contentView already exists when the RecyclerView
 * is looked up. Call setMenuItem before show to fill the list.
 */
package com.privovio.chat.view.chat.messagewindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chat.R

class MessagePopupWindow(context: Context) : PopupWindow() {

    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true //触摸其他区域关闭
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView =
            LayoutInflater.from(context).inflate(R.layout.chat_layout_message_popup_window,
                null,
                false)!!
    }

    private val menuItemListAdapter = MenuItemListAdapter()

    init {
        contentView.findViewById<RecyclerView>(R.id.message_menu_recyclerView).apply {
            adapter = menuItemListAdapter
        }
    }

    /**
     * set custom menu item
     *
     * @param list CustomMenu
     */
    fun setMenuItem(list: List<CustomMenu>) {
        menuItemListAdapter.submitList(list)
    }

    fun show(anchorView: View) {
        contentView.measure(makeDropDownMeasureSpec(width),
            makeDropDownMeasureSpec(height))
        val offX = 0
        // showAsDropDown places the popup below the anchor, so shifting it up by both heights puts
        // it above instead, e.g. an anchor of 100px and a popup of 240px give offY -340.
        val offY = -(anchorView.height + contentView.measuredHeight)
        PopupWindowCompat.showAsDropDown(this, anchorView, offX, offY, Gravity.START)
    }

    companion object {
        /**
         * WRAP_CONTENT becomes UNSPECIFIED so the content measures to its natural size, and any
         * other value is measured EXACTLY at its size.
         */
        fun makeDropDownMeasureSpec(measureSpec: Int): Int {
            val mode = if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
                View.MeasureSpec.UNSPECIFIED
            } else {
                View.MeasureSpec.EXACTLY
            }
            val spec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
            return spec
        }
    }
}
