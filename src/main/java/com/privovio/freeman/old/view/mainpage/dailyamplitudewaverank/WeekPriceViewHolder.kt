/*
 * Fills a single row with either the weekly low price or the weekly high price.
 */
package com.privovio.freeman.old.view.mainpage.dailyamplitudewaverank

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.freeman.R

class WeekPriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleTextView = itemView.findViewById<TextView>(R.id.title_textView)
    private val priceTextView = itemView.findViewById<TextView>(R.id.week_price_value_textView)

    private val context: Context
    get() = itemView.context

    /**
     * When isUp is true it shows the low-price title with weekPrice[1], otherwise the high-price
     * title with weekPrice[0], so the list needs two entries for isUp and at least one otherwise.
     */
    fun onBind(isUp: Boolean, weekPrice: List<Int>) {
        if (isUp) {
            this.titleTextView.text = context.getString(R.string.textWeekLowPrice)
            this.priceTextView.text = weekPrice[1].toString()
        } else {
            this.titleTextView.text = context.getString(R.string.textWeekHighPrice)
            this.priceTextView.text = weekPrice[0].toString()
        }
    }
}
