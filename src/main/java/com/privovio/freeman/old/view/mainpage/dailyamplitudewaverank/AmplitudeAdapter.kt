/*
 * Shows a list of LevelOverObj entries as rows sized so that five fill the parent's height.
 * onCreateViewHolder sizes each inflated row. onBindViewHolder fills the first five rows with a
 * level label, a formatted value and a background color chosen by row position, isUp and status.
 * renewDataList replaces the contents of the list the adapter was built with and redraws every
 * row.
 */
package com.privovio.freeman.old.view.mainpage.dailyamplitudewaverank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.freeman.R
import com.privovio.freeman.model.additionalinformation.amplitude.LevelOverObj
import com.privovio.freeman.old.oldmodule.ColorCollection

class AmplitudeAdapter(private val levelOverList: MutableList<LevelOverObj>) : RecyclerView.Adapter<AmplitudeAdapter.CustomViewHolder>() {

    /**
     * Label string IDs indexed by a LevelOverObj's headerType, so headerType must lie from 0 to 4.
     */
    private val levelStringArray = arrayOf(
            R.string.level_off_court,
            R.string.level_home_run,
            R.string.level_three_base,
            R.string.level_two_base,
            R.string.level_one_base
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dailyamplitude, parent, false)

        val layoutParams = view.layoutParams

        // Subtracts 7dp before splitting the height into five rows: with a 500px parent at density
        // 2, 500 - 14 = 486, and 486 / 5 gives 97px per row by integer division.
        val parentHeight = (parent.height - 7 * parent.resources.displayMetrics.density)
        // Width is the parent width less 20dp, for example 400 - 40 = 360px.
        val parentWidth = parent.width - (20 * parent.resources.displayMetrics.density)

        layoutParams.apply {
            height = parentHeight.toInt() / 5
            width = parentWidth.toInt()
        }

        view.layoutParams = layoutParams

        return CustomViewHolder(view)
    }

    override fun getItemCount(): Int {
        return levelOverList.size
    }

    /**
     * Clears and refills the constructor's list in place, so that list object changes too; passing
     * that same list object as data empties it before addAll.
     */
    fun renewDataList(data: MutableList<LevelOverObj>) {
        levelOverList.clear()
        levelOverList.addAll(data)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val levelOverObj: LevelOverObj = levelOverList[position]

        // Rows at position 5 or later get no text or color from this method.
        if (position < 5) {
            holder.levelTextView.setText(getStringForCell(levelOverObj.headerType))
            holder.indexValueTextView.text = String.format(holder.view.resources.getString(R.string.levelText_stringFormat), levelOverObj.value)
            setBackgroundColor(holder.view, levelOverObj, position)
        }
    }

    /**
     * The row position, not headerType, picks the color pair, and isUp picks its up or down shade;
     * a false status replaces the result with the no-action color. onBindViewHolder only passes
     * positions 0 to 4, so the else branch is not reached from there.
     */
    private fun setBackgroundColor(view: View, levelOverObj: LevelOverObj, position: Int) {
        val solidColor = when (position) {
            0 -> if (levelOverObj.isUp) {
                ColorCollection.getXmlResourceColor(R.color.level_overHomeRun_upColor)
            } else {
                ColorCollection.getXmlResourceColor(R.color.level_overHomeRun_downColor)
            }

            1 -> if (levelOverObj.isUp) {
                ColorCollection.getXmlResourceColor(R.color.level_homeRun_upColor)
            } else {
                ColorCollection.getXmlResourceColor(R.color.level_homeRun_downColor)
            }

            2 -> if (levelOverObj.isUp) {
                ColorCollection.getXmlResourceColor(R.color.level_threeBase_upColor)
            } else {
                ColorCollection.getXmlResourceColor(R.color.level_threeBase_downColor)
            }

            3 -> if (levelOverObj.isUp) {
                ColorCollection.getXmlResourceColor(R.color.level_twoBase_upColor)
            } else {
                ColorCollection.getXmlResourceColor(R.color.level_twoBase_downColor)
            }

            4 -> if (levelOverObj.isUp) {
                ColorCollection.getXmlResourceColor(R.color.level_oneBase_upColor)
            } else {
                ColorCollection.getXmlResourceColor(R.color.level_oneBase_downColor)
            }

            else -> ColorCollection.getXmlResourceColor(R.color.cell_noAction_color)
        }

        val showColor = if (!levelOverObj.status) ColorCollection.getXmlResourceColor(R.color.cell_noAction_color) else solidColor

        view.setBackgroundColor(showColor)
    }

    private fun getStringForCell(position: Int): Int {
        return levelStringArray[position]
    }

    inner class CustomViewHolder(internal val view: View): RecyclerView.ViewHolder(view) {
        internal val levelTextView = view.findViewById<TextView>(R.id.level_textView)
        internal val indexValueTextView = view.findViewById<TextView>(R.id.index_number_textView)
    }
}
