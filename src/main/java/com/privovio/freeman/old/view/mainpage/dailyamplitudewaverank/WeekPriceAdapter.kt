/*
 * Shows a single row built from one isUp flag and a price list, both handed to
 * WeekPriceViewHolder.onBind. updateValue swaps either value, keeping the current list when none
 * is given, and notifies only item 0 so that it rebinds.
 */
package com.privovio.freeman.old.view.mainpage.dailyamplitudewaverank

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privovio.freeman.R

class WeekPriceAdapter(private var isUp: Boolean, private var weekPrice: List<Int>) : RecyclerView.Adapter<WeekPriceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekPriceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.week_price_item_view,
            parent,
            false
        )
        return WeekPriceViewHolder(view)
    }

    override fun onBindViewHolder(holder: WeekPriceViewHolder, position: Int) {
        holder.onBind(isUp, weekPrice)
    }

    override fun getItemCount(): Int {
        // Always one row, whatever the size of the price list.
        return 1
    }

    fun updateValue(isUp: Boolean, weekPrice: List<Int> = this.weekPrice) {
        this.isUp = isUp
        this.weekPrice = weekPrice

        notifyItemChanged(0)
    }
}
