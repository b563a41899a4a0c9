/*
 * Keeps a list of destination combined charts in step with one source chart while the user pans or
 * pinches the source. When a gesture starts, fling deceleration stops on the source and on each
 * visible destination. Scale and translate callbacks copy the source's horizontal zoom and pan
 * into each visible destination's touch matrix, then call whichever optional hooks the owner has
 * set. Destinations that are not VISIBLE are skipped and can drift out of step until a later
 * gesture. When a gesture ends, a delayed refresh runs on the main thread.
 */
package com.privovio.freeman.module.kchart

import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

class MultiChartGestureListener(private val srcChart: CombinedChart?) : OnChartGestureListener {

    /**
     * Destinations receive only horizontal scale and translation from the source, and the vertical
     * parts of their matrices stay their own.
     */
    private val dstChartList = mutableListOf<CombinedChart>()

    /**
     * A null chart is ignored, but nothing stops the same chart being added twice, in which case
     * it is synced twice.
     */
    fun addDstCharts(chart: CombinedChart?) {
        chart?.let {
            dstChartList.add(it)
        }
    }

    fun removeDstCharts(chart: CombinedChart) {
        dstChartList.remove(chart)
    }

    /**
     * Each hook may stay null, and its update is then skipped. Scale and gesture-end calls pass
     * NaN, and translate calls pass dY.
     */
    var autoScaleYAxis: ((Float) -> Unit)? = null
    var updateCostPriceTextView: ((Float) -> Unit)? = null
    var updateXRange: ((Float) -> Unit)? = null
    var updateMaxMinPoint: (() -> Unit)? = null
    var updateHighLightLineView: (() -> Unit)? = null

    override fun onChartGestureStart(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ) {
        (srcChart?.onTouchListener as? BarLineChartTouchListener)?.stopDeceleration()
        dstChartList.forEach { chart ->
            val visibility = chart.visibility
            if (visibility == View.VISIBLE) {
                (chart.onTouchListener as? BarLineChartTouchListener)?.stopDeceleration()
            }
        }
    }

    override fun onChartGestureEnd(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ) {
        // A new Handler is created on each call, and nothing cancels a post that is still pending,
        // so rapid gestures can queue several refreshes.
        Handler(Looper.getMainLooper()).postDelayed({
            updateHighLightLineView?.invoke()
            updateCostPriceTextView?.invoke(Float.NaN)
            updateMaxMinPoint?.invoke()
        }, 100L)
    }

    override fun onChartLongPressed(me: MotionEvent?) {
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
    }

    override fun onChartFling(
        me1: MotionEvent?,
        me2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ) {
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
        if (srcChart == null) {
            return
        }
        syncCharts()
        autoScaleYAxis?.invoke(Float.NaN)
        updateCostPriceTextView?.invoke(Float.NaN)
        updateXRange?.invoke(srcChart.visibleXRange)
        // The max/min refresh runs only when both visible edges lie strictly inside the data
        // range. For example, with xChartMin 0 and lowestVisibleX 0, it is skipped.
        if (srcChart.lowestVisibleX > srcChart.xChartMin && srcChart.highestVisibleX < srcChart.xChartMax)
            updateMaxMinPoint?.invoke()
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
        if (srcChart == null) {
            return
        }
        syncCharts()

        // At either end of the data, the y auto-scale and the max/min refresh are skipped, but the
        // cost price text still updates.
        if (srcChart.lowestVisibleX > srcChart.xChartMin && srcChart.highestVisibleX < srcChart.xChartMax) {
            autoScaleYAxis?.invoke(dY)
            updateMaxMinPoint?.invoke()
        }
        updateCostPriceTextView?.invoke(dY)
    }

    private fun syncCharts() {
        if (srcChart == null) {
            return
        }

        srcChart.let {
            val srcMatrix = it.viewPortHandler.matrixTouch
            // This buffer is shared by all destinations, and getValues overwrites all nine entries
            // before each use.
            val matrixValues = FloatArray(9)
            val srcMatrixValues = FloatArray(9)
            srcMatrix.getValues(srcMatrixValues)
            dstChartList.forEach { chart ->
                val visibility = chart.visibility
                if (visibility == View.VISIBLE) {
                    val dstMatrix = chart.viewPortHandler.matrixTouch
                    dstMatrix.getValues(matrixValues)
                    // Copying only MSCALE_X and MTRANS_X keeps each destination's own vertical
                    // scale and offset.
                    matrixValues[Matrix.MSCALE_X] = srcMatrixValues[Matrix.MSCALE_X]
                    matrixValues[Matrix.MTRANS_X] = srcMatrixValues[Matrix.MTRANS_X]

                    dstMatrix.setValues(matrixValues)
                    // Passing true as the third argument makes the viewport adopt the matrix and
                    // redraw the chart.
                    chart.viewPortHandler.refresh(dstMatrix, chart, true)
                }
            }
        }
    }

}
