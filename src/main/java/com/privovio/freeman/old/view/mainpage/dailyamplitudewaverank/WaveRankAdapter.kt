/*
 * Shows WaveRank entries as rows, with five rows filling the parent's height. Each bound row takes
 * a time-period label from its position, a status text and color from rankState, and a two-colored
 * rank string built by setRankText. renewDataList replaces the constructor's list contents in
 * place and redraws every row.
 */
package com.privovio.freeman.old.view.mainpage.dailyamplitudewaverank

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.freeman.R
import com.privovio.freeman.model.market.WaveRank
import com.privovio.freeman.old.oldmodule.ColorCollection

class WaveRankAdapter(private val rankObjArray: MutableList<WaveRank>) : RecyclerView.Adapter<WaveRankAdapter.CustomViewHolder>() {

    /**
     * Indexed by row position, so the list may hold at most five entries; position 0 gets the
     * one-day label.
     */
    private val timePeriodArray = arrayOf(
            R.string.wave_rank_oneDay,
            R.string.wave_rank_twoDay,
            R.string.wave_rank_threeDay,
            R.string.wave_rank_fourDay,
            R.string.wave_rank_fiveDay)

    /**
     * Indexed by rankState, like waveStatusColor: 0, 1 and 2 select the increase, reduce and
     * balance entries, so rankState must be 0 to 2.
     */
    private val waveDescriptionArray = arrayOf(
            R.string.wave_Increase,
            R.string.wave_reduce,
            R.string.wave_balance
    )

    private val waveStatusColor = arrayOf(
            R.color.waveStatus_upColor,
            R.color.waveStatus_downColor,
            R.color.waveStatus_plainColor
    )

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_waverank, parent, false)

        val layoutParams = view.layoutParams
        layoutParams.apply {
            // Integer division splits the height into five rows, so a 500px parent gives 100px
            // each; the second parameter is named position but receives the view type.
            height = parent.height / 5
            width = parent.width
        }

        view.layoutParams = layoutParams
        return CustomViewHolder(view)
    }

    override fun getItemCount(): Int {
        return rankObjArray.size
    }

    /**
     * Same in-place replacement by clear plus addAll; passing the adapter's own list object
     * empties it.
     */
    fun renewDataList(data: MutableList<WaveRank>) {
        rankObjArray.clear()
        rankObjArray.addAll(data)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val waveRank = rankObjArray[position]

        val waveStatus = waveRank.rankState

        // The status color ID is resolved once per bind, together with the two fixed colors used
        // for the rank text.
        val descriptionColor = ColorCollection.getXmlResourceColor(getWaveStatusColor(waveStatus))
        val rankValueColor = ColorCollection.getXmlResourceColor(R.color.rankValue_color)
        val rankBaseColor = ColorCollection.getXmlResourceColor(R.color.baseRank_color)

        holder.apply {
            timePeriodTextView.setText(getTimePeriod(position))
            waveStatusTextView.setText(getWaveStatusDescription(waveStatus))
            waveStatusTextView.setTextColor(descriptionColor)
            waveRankTextView.text = setRankText(waveRank.rankValue, rankValueColor, rankBaseColor)
        }
    }
    
    private fun getTimePeriod(position: Int): Int {
        return timePeriodArray[position]
    }

    private fun getWaveStatusDescription(rankStatus: Int): Int {
        return waveDescriptionArray[rankStatus]
    }

    private fun getWaveStatusColor(rankStatus: Int): Int {
        return waveStatusColor[rankStatus]
    }

    // Colors the rank value and the "/20" suffix separately
    private fun setRankText(rank: Int, colorRank: Int, colorBase: Int): SpannableString {
        // For rank 7 the text is "7/20", length 4, so span 0 to 1 colors "7" and span 1 to 4
        // colors "/20"; the last three characters are always the suffix, whatever the number of
        // digits.
        val waveRankText = "$rank/20"

        val objForMark = SpannableString(waveRankText)
        val markColorRank: ForegroundColorSpan = ForegroundColorSpan(colorRank)
        val markColorBase: ForegroundColorSpan = ForegroundColorSpan(colorBase)

        objForMark.setSpan(markColorRank, 0, waveRankText.length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        objForMark.setSpan(markColorBase, waveRankText.length - 3, waveRankText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return objForMark
    }

    class CustomViewHolder(internal val view: View) : RecyclerView.ViewHolder(view) {
        internal val timePeriodTextView: TextView = view.findViewById(R.id.timePeriod_textView)
        internal val waveStatusTextView: TextView = view.findViewById(R.id.waveStatus_textView)
        internal val waveRankTextView: TextView = view.findViewById(R.id.waveRank_value_textView)
    }
}
