/*
 * Draws the usual right-axis labels, then up to four coloured price tags at the chart's right
 * edge. Each setter only stores its value, so a tag appears or disappears on the next axis draw.
 * Tags are drawn in the order reference, open, cost, then the breaking label, so a later tag
 * paints over an earlier one at the same height.
 */
package com.privovio.freeman.module.kchart

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.privovio.freeman.R
import com.privovio.freeman.extension.dpToPx
import com.privovio.freeman.old.datacore.BreakingInfo
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Right y-axis renderer that adds price tags for the cost, reference and open prices and the
 * base-bag label. A null value means no tag.
 */
class PriceLabelYAxisRender(private val chart: CombinedChart) : YAxisRenderer(
    chart.viewPortHandler,
    chart.axisRight,
    chart.getTransformer(YAxis.AxisDependency.RIGHT)
) {
    private var costPrice: Float? = null
    private var referencePrice: Int? = null
    private var openPrice: Int? = null
    private var breakingInfo: BreakingInfo? = null

    /**
     * "#" with HALF_UP drops the fraction and rounds halves up, so 12.5 becomes "13" and 12.4
     * becomes "12".
     */
    private val costPriceFormat = DecimalFormat("#").apply {
        roundingMode = RoundingMode.HALF_UP
    }
    private val tagPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.RIGHT
        textSize = 11.dpToPx()
    }

    fun setCostPrice(price: Float?) {
        costPrice = price
    }

    fun setReferencePrice(price: Int?) {
        referencePrice = price
    }

    fun setOpenPrice(price: Int?) {
        openPrice = price
    }

    fun setBreakingInfo(info: BreakingInfo?) {
        breakingInfo = info
    }

    override fun renderAxisLabels(c: Canvas) {
        super.renderAxisLabels(c)
        referencePrice?.let { drawTag(c, it.toFloat(), it.toString(), R.color.dashLine) }
        openPrice?.let { drawTag(c, it.toFloat(), it.toString(), R.color.dashLine) }
        costPrice?.let { drawTag(c, it, costPriceFormat.format(it), R.color.yellow) }
        breakingInfo?.let {
            // drawTag passes labelColor through ContextCompat.getColor, so it must be a colour
            // resource id, not a colour value.
            drawTag(c, it.breakingPrice, chart.context.getString(it.labelFormatTextResId), it.labelColor)
        }
    }

    private fun drawTag(c: Canvas, price: Float, text: String, colorResId: Int) {
        val point = floatArrayOf(0f, price)
        // Converts the chart value to pixels in place; only the y slot is used.
        mTrans.pointValuesToPixel(point)
        tagPaint.color = ContextCompat.getColor(chart.context, colorResId)
        // The paint is right-aligned, so the text ends at the canvas's right edge. The baseline is
        // lowered by a third of the text size so the text sits about centred on the price line;
        // for example, 33 px text moves down 11 px.
        c.drawText(text, c.width.toFloat(), point[1] + tagPaint.textSize / 3, tagPaint)
    }
}
