/*
 * Renders MPAndroidChart CombinedCharts holding only candle data to check two things:
 * KStickChartRender's value labels and MultiChartGestureListener's syncing of drags. chart gives
 * every chart fixed axes and lays it out at 800 by 400, so pixel-based drawing and touches have a
 * real viewport. The x range runs from -0.5 to size - 0.5, centring each candle in its slot, and y
 * runs from 80 to 130 on the right axis. The first test captures text through a Canvas subclass
 * instead of reading pixels. The second sends a down, move and up touch to the candle chart and
 * compares lowestVisibleX across the charts.
 */
package com.privovio.freeman.module.kchart

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KChartRenderAndSyncTest {

    private fun chart(entries: List<CandleEntry>, dataSet: CandleDataSet = CandleDataSet(entries, "CandleChart")) =
        CombinedChart(RuntimeEnvironment.getApplication()).apply {
            // The data set is bound to the right axis, the one whose range is fixed below.
            dataSet.axisDependency = YAxis.AxisDependency.RIGHT
            xAxis.axisMinimum = -0.5f
            xAxis.axisMaximum = entries.size - 0.5f
            axisRight.axisMinimum = 80f
            axisRight.axisMaximum = 130f
            data = CombinedData().apply { setData(CandleData(dataSet)) }
            layout(0, 0, 800, 400)
        }

    /**
     * Every candle is the same: high 110, low 95, open 100, close 105. Only their count matters
     * for the drag test.
     */
    private fun candles(count: Int) = (0 until count).map { CandleEntry(it.toFloat(), 110f, 95f, 100f, 105f, 0L) }

    @Test
    fun maxAndMinCandlesAreLabelledWithTheirHighAndLow() {
        val entries = listOf(
            CandleEntry(0f, 110f, 95f, 100f, 105f, 0L),
            CandleEntry(1f, 120f, 100f, 105f, 115f, 0L),
            CandleEntry(2f, 105f, 90f, 100f, 95f, 0L)
        )
        // Markers carry an icon; only the max and min candles get a price label, the first none.
        entries.forEach { it.icon = ColorDrawable(Color.BLUE) }
        val dataSet = CandleDataSet(entries, "CandleChart").apply { setValueTextColors(listOf(Color.RED, Color.GREEN)) }
        val candleChart = chart(entries, dataSet)
        val drawn = mutableListOf<Pair<String, Int>>()
        // Overriding drawText records each label's text and the paint colour at the moment it is
        // drawn, which shows the colour the renderer chose for it.
        val canvas = object : Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                drawn += text to paint.color
            }
        }

        // 120 and 90 match the second candle's high and the third candle's low, given here as the
        // max and min.
        KStickChartRender(120f, 90f, candleChart, candleChart.animator, candleChart.viewPortHandler).drawValues(canvas)

        // The first candle gets no label. The two labels come in max-then-min order, coloured with
        // the first and then the second value-text colour.
        assertEquals(listOf("120" to Color.RED, "90" to Color.GREEN), drawn)
    }

    @Test
    fun draggingTheCandleChartMovesOnlyVisibleFollowers() {
        val candleChart = chart(candles(40))
        val volumeChart = chart(candles(40))
        val hiddenChart = chart(candles(40)).apply { visibility = View.GONE }
        // The listener sits on the candle chart, and both other charts are registered as
        // followers.
        candleChart.onChartGestureListener = MultiChartGestureListener(candleChart).apply {
            addDstCharts(volumeChart)
            addDstCharts(hiddenChart)
        }
        // Every chart is zoomed 4x on x about the origin so a drag has room to scroll. All of them
        // therefore share startX as their left edge.
        listOf(candleChart, volumeChart, hiddenChart).forEach { it.zoom(4f, 1f, 0f, 0f) }
        val startX = volumeChart.lowestVisibleX

        val time = SystemClock.uptimeMillis()
        // A 150-pixel drag to the left over 10 ms, released at the point where it ended.
        candleChart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 400f, 200f, 0))
        candleChart.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 250f, 200f, 0))
        candleChart.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 250f, 200f, 0))

        assertNotEquals(startX, candleChart.lowestVisibleX, 0.01f)
        assertEquals(candleChart.lowestVisibleX, volumeChart.lowestVisibleX, 0.01f)
        // The GONE follower must keep its starting left edge while the visible one matches the
        // dragged chart.
        assertEquals(startX, hiddenChart.lowestVisibleX, 0.01f)
    }
}
