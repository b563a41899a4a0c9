/*
 * Describes one chart series (line, candle or bar) and turns it into the matching MPAndroidChart
 * data set. Each subclass keeps its entries and color resource ids. Its genChartDataSet resolves
 * those ids against a Context and binds the set to the given Y axis. The caller picks the subclass
 * and passes the axis. The label lives on the sealed parent, so code can read it without knowing
 * the kind.
 */
package com.privovio.freeman.model.chart

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.privovio.freeman.R
import com.github.mikephil.charting.components.YAxis.AxisDependency
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

sealed class ChartDataType(
    open val label: String
) {

    data class Line(
        val entryList: List<Entry>,
        @ColorRes val colorResId: Int,
        override val label: String,
        val isDrawFilled: Boolean = false,
        @DrawableRes val fillDrawableResId: Int = 0
    ) : ChartDataType(label) {
        /**
         * Builds a line set with no point circles or value text, and a white highlight that shows
         * only the vertical indicator line.
         */
        fun genChartDataSet(context: Context, axisDependency: AxisDependency): LineDataSet {
            val lineDataSet = LineDataSet(entryList, label).also {
                it.color = ContextCompat.getColor(context, colorResId)
                it.setAxisDependency(axisDependency)
                it.highLightColor = Color.WHITE
                it.setDrawHorizontalHighlightIndicator(false)
                it.setDrawCircles(false)
                it.setDrawValues(false)
                it.setDrawFilled(isDrawFilled)
                // The fill drawable is looked up only when filling is on, so the default
                // fillDrawableResId goes to getDrawable only when isDrawFilled is true.
                if (isDrawFilled) {
                    it.fillDrawable = ContextCompat.getDrawable(context, fillDrawableResId)
                }
            }
            return lineDataSet
        }
    }

    data class Candle(
        val entryList: List<CandleEntry>,
        override val label: String,
        @ColorRes val increasingColorResId: Int = R.color.priceRed,
        @ColorRes val decreasingColorResId: Int = R.color.priceGreen,
        @ColorRes val neutralColorResId: Int = android.R.color.white
    ) : ChartDataType(label) {
        fun genChartDataSet(context: Context, axisDependency: AxisDependency): CandleDataSet {
            val increasingColor = ContextCompat.getColor(context, increasingColorResId)
            val decreasingColor = ContextCompat.getColor(context, decreasingColorResId)
            val neutralColor = ContextCompat.getColor(context, neutralColorResId)
            val lineData = CandleDataSet(entryList, label).also {
                it.increasingColor = increasingColor
                it.decreasingColor = decreasingColor
                it.neutralColor = neutralColor
                // Shadows take each candle's own color, and both rising and falling bodies are
                // drawn solid.
                it.shadowColorSameAsCandle = true
                it.increasingPaintStyle = Paint.Style.FILL
                it.decreasingPaintStyle = Paint.Style.FILL
                it.highLightColor = Color.WHITE
                it.setDrawValues(false)
                it.isHighlightEnabled = true
                it.setDrawHorizontalHighlightIndicator(true)
                it.setDrawVerticalHighlightIndicator(true)
                // The highlight shows both horizontal and vertical indicator lines in white,
                // unlike the line series, which hides the horizontal one.
                it.setDrawHighlightIndicators(true)
                it.setAxisDependency(axisDependency)
            }
            return lineData
        }
    }

    data class Bar(
        val entryList: List<BarEntry>,
        @ColorRes val colorResIdList: List<Int>,
        override val label: String,
    ) : ChartDataType(label) {
        fun genChartDataSet(context: Context, axisDependency: AxisDependency): BarDataSet {
            // Each resource id becomes one color, and the bar set reuses this list in turn across
            // its entries, so a single id colors every bar.
            val color = colorResIdList.map { ContextCompat.getColor(context, it) }
            val barDataSet = BarDataSet(entryList, label).also {
                it.setColors(color)
                it.setDrawValues(false)
                it.setAxisDependency(axisDependency)
            }
            return barDataSet
        }
    }
}
