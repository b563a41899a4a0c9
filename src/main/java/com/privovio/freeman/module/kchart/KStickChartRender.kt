/*
 * Draws candle chart value labels only where an entry's high equals the given maxValue or its low
 * equals minValue, together with that entry's icon. It overrides the library renderer's drawValues
 * and reuses its transformer, visible x bounds and view-port checks. Each label and icon is placed
 * at the pixel position of the matched high or low price rather than at the candle's generated
 * value point.
 */
package com.privovio.freeman.module.kchart

import android.graphics.Canvas

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.CombinedDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet
import com.github.mikephil.charting.renderer.CandleStickChartRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

import java.text.DecimalFormat

class KStickChartRender(
    private val maxValue: Float,
    private val minValue: Float,
    candleChartProvider: CombinedDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : CandleStickChartRenderer(candleChartProvider, animator, viewPortHandler) {
    companion object{
        /**
         * Indices into the two-element point array that the value-to-pixel matrix fills.
         */
        private const val X_POSITION = 0
        private const val Y_POSITION = 1
    }

    override fun drawValues(c: Canvas) {
        // if values are drawn
        if (isDrawingValuesAllowed(mChart)) {
            for (candleDataset in mChart.candleData.dataSets) {
                if (!shouldDrawValues(candleDataset)) continue
                if (candleDataset.entryCount < 1) continue
                applyValueTextStyle(candleDataset)

                val trans =
                    mChart.getTransformer(candleDataset.axisDependency)
                // Sets mXBounds.min and max to the visible entry range; positions holds one x,y
                // pair per visible entry.
                mXBounds
                    .set(mChart, candleDataset as IBarLineScatterCandleBubbleDataSet)
                // calculate the points
                val positions =
                    trans.generateTransformedValuesCandle(
                        candleDataset, mAnimator.phaseX,
                        mAnimator.phaseY, mXBounds.min, mXBounds.max
                    )
                val yOffset = Utils.convertDpToPixel(7f)
                val iconsOffset = MPPointF.getInstance(candleDataset.iconsOffset)
                iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x)
                iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y)
                // j steps by 2 through the pairs, so pair j belongs to entry j/2 + mXBounds.min;
                // with min 10, j = 4 reads entry 12.
                var j = 0
                while (j < positions.size) {
                    val x = positions[j]
                    val y = positions[j + 1]
                    // make sure the lines don't do shitty things outside bounds
                    if (!mViewPortHandler.isInBoundsRight(x)) break
                    if (!mViewPortHandler.isInBoundsLeft(x) ||
                        !mViewPortHandler.isInBoundsY(y)
                    ) {
                        j += 2
                        continue
                    }
                    // get highest or lowest value
                    val entry = candleDataset
                        .getEntryForIndex(j / 2 + mXBounds.min)

                    // Anchors at the high when it equals maxValue, otherwise at the low.
                    var checkHigh = entry.high
                    if (checkHigh != maxValue)
                        checkHigh = entry.low


                    val pos = floatArrayOf(entry.x, checkHigh)

                    // Maps the entry's x and chosen price to pixel coordinates in place.
                    trans.getValueToPixelMatrix().mapPoints(pos)

                    // Labels, like icons, are drawn only for entries carrying an icon while icons
                    // are enabled.
                    if (entry.icon != null && candleDataset.isDrawIconsEnabled) {
                        // The # pattern prints no fraction digits, so 123.6 shows as 124.
                        val decimalFormat = DecimalFormat("#")
                        // If one entry holds both extremes only the high label is drawn; an entry
                        // matching neither gets no label but still its icon.
                        if (entry.high == maxValue) {
                            drawValue(
                                c,
                                decimalFormat.format(entry.high),
                                pos[X_POSITION],
                                pos[Y_POSITION] - yOffset,
                                candleDataset.getValueTextColor(0)
                            )
                        } else if (entry.low == minValue) {
                            // The low label sits twice the offset below, 14dp against 7dp above
                            // for the high, and uses the dataset's second value text color.
                            drawValue(
                                c,
                                decimalFormat.format(entry.low),
                                pos[X_POSITION],
                                pos[Y_POSITION] + yOffset * 2,
                                candleDataset.getValueTextColor(1)
                            )
                        }

                        val icon = entry.icon
                        // The icon goes at the anchor shifted by the dataset's icon offset,
                        // already converted from dp to pixels.
                        Utils.drawImage(
                            c,
                            icon,
                            (pos[X_POSITION] + iconsOffset.x).toInt(),
                            (pos[Y_POSITION] + iconsOffset.y).toInt(),
                            icon.intrinsicWidth,
                            icon.intrinsicHeight
                        )
                    }
                    j += 2
                }
                // Returns the pooled point taken at the start of this dataset's pass.
                MPPointF.recycleInstance(iconsOffset)
            }
        }
    }
}
