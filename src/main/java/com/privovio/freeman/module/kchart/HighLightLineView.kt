/*
 * Draws a crosshair over a candle chart and reports the values of the candle under it. It draws a
 * vertical line, a horizontal line with a price label and dot, and date labels at the top and
 * bottom. A long press hands touches to the gesture detector's callback, which moves the crosshair
 * point to the last visible candle if needed and keeps a copy in mLastMotion.
 * updateHighLightLineView then checks the visible range and performCustomHighlight converts the
 * point into pixel positions and date text. Each redraw calls getShowValue, which passes the
 * candle, MA, cost and volume values to onValueChangedListener. bindingData must supply the data,
 * charts and setting first; until then touches only reach the gesture detector.
 */
package com.privovio.freeman.module.kchart

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat

import com.privovio.freeman.MINUTE_INTERVAL_ONE
import com.privovio.freeman.R
import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.extension.dpToPx
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * 長按顯示的View
 */
class HighLightLineView : View {

    /**
     * Told with true when a long press makes the crosshair visible.
     */
    var onHighLightViewChangeListener: OnHighLightViewVisibleChangeListener? = null

    /** 最後一個關閉的價錢   */
    private var yCloseValue: Float = 0.toFloat()
    /** 線的Paint */
    private val linePaint: Paint = Paint()
    /** 文字Paint  */
    private val textPaint: Paint = Paint()
    /** 長方形的Paint  */
    private val rectPaint: Paint = Paint()
    /** 日期的長方形  */
    private val rectangleRect: RectF = RectF()

    /** 價錢長方形  */
    private val priceRect: RectF = RectF()
    /** 價錢長方形高度   */
    private val rectHeight: Float = 16.dpToPx()
    /** 長方形圓角   */
    private val rectRound: Float = 6.dpToPx()
    /** 價錢垂線點   */
    private val closePoint: RectF = RectF()
    /** 價錢垂線點半徑   */
    private val pointRadius: Float = 4.dpToPx()
    /** 後方留多少空間   */
    private val priceRectSpace: Float = 140f
    /** 最右邊的空間   */
    private val priceRectRightSpace: Float = 4.dpToPx()
    /** 一個長方代表幾分鐘  */
    var minuteInterval = MINUTE_INTERVAL_ONE
    /** 文字的邊界  */
    private val textLeftMargin = 2.dpToPx()
    /** 開始的位置   */
    private var startPosition: Int = 0
    /** 長度   */
    private var length: Int = 0

    /**
     * Chart whose coordinates the crosshair uses; bindingData assigns it only when a KChartSetting
     * is given, and while it is null every update returns early.
     */
    internal var candleChart: CombinedChart? = null
    /**
     * Source of the volume bar and volume line entries read in getShowValue; if it or those data
     * sets are missing, no value is reported.
     */
    private var volumeChart: CombinedChart? = null

    /**
     * True while the crosshair follows the finger; set by onLongPress and changeDisplay(true),
     * cleared on ACTION_UP or ACTION_CANCEL. While false, touches go on to candleChart.
     */
    internal var isLongPressed: Boolean = false
    /**
     * Gates both drawing and updates; set by a long press or changeDisplay(true) and cleared only
     * by changeDisplay(false).
     */
    var isNeedToShow: Boolean = false
    /** 當前顯示的位置   */
    private var nowPosition: Int = 0
    /**
     * Called from every onDraw with the values at nowPosition, and once for the last candle when
     * the display is switched off.
     */
    var onValueChangedListener: OnValueChangedListener? = null

    /** K線設定資訊    */
    private var kChartSetting: KChartSetting? = null

    /**
     * @param context Content
     */
    private fun init(context: Context) {
        with(linePaint) {
            color = Color.WHITE
            strokeWidth = 2f
        }

        with(textPaint){
            color = ContextCompat.getColor(context, R.color.white)
            textSize = 11.dpToPx().toFloat()
            isAntiAlias = true
        }

        //長方形
        with(rectPaint) {
            color = ContextCompat.getColor(context, R.color.selected_ValueLabel_backgroundColor)
        }
    }

    /**
     * @param context Context
     * @param attrs   AttributeSet
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    /**
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle Int
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * One-minute bars show only "HH:mm", so their date box is narrower than the "MM/dd HH:mm" box
     * used for other intervals.
     */
    private val dateRectWidth: Float
        get() = if (minuteInterval == MINUTE_INTERVAL_ONE) {
            30.dpToPx()
        } else {
            62.dpToPx()
        }

    /**
     * Half of dateRectWidth (15 of 30, 31 of 62), so the date box is centred on the vertical line.
     */
    private val dateLeftStart: Float
        get() = if (minuteInterval == MINUTE_INTERVAL_ONE) {
            15.dpToPx()
        } else {
            31.dpToPx()
        }

    /**
     * X pixel of the vertical line, set by changePosition; NaN until the first highlight.
     */
    private var startX = Float.NaN

    /**
     * Y pixel of the close price, where the horizontal line and price label are drawn.
     */
    private var startY = Float.NaN

    /** 存放時間顯示的字串   */
    private var showDate = ""

    /**
     * 是否透過開關顯示後，第一次顯示，這邊需要根據目前顯示最後一筆的位置來固定
     */
    var showBySwitchAndIsFirstShow = true

    /**
     * Read by candle index in getShowValue, so its order has to match the candle data set entries.
     */
    private var kLineDataList: List<CandleEntry> = emptyList()

    private var marketType = MarketType.Day

    override fun onTouchEvent(event: MotionEvent): Boolean{
        // With no chart or data there is nothing to map a touch onto, but the detector still sees
        // the event so a long press can be recognised.
        if (candleChart == null || kLineDataList.isEmpty()) {
            return gestureDetectorCompat.onTouchEvent(event)
        }

        // Compares the raw action, so only single-pointer down, move, up and cancel are matched
        // here.
        when (event.action){
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (isLongPressed) {
                    // In follow mode each down or move moves the crosshair to the finger, clamped
                    // to the last visible candle.
                    copyMotionEventAndUpdateHighLightLineView(event, candleChart)
                } else {
                    mLastMotion?.let {
                        // Outside follow mode the crosshair is re-evaluated at the stored point,
                        // so it stays at the same screen spot and picks up whichever candle has
                        // scrolled under it.
                        updateHighLightLineView(it, candleChart)
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Lifting the finger ends follow mode, but the crosshair stays visible because
                // isNeedToShow is untouched.
                isLongPressed = false
            }
        }

        if (!isLongPressed) {
            // The chart gets the touch only outside follow mode, so a normal drag scrolls the
            // chart instead of moving the crosshair.
            candleChart?.dispatchTouchEvent(event)
        }

        return gestureDetectorCompat.onTouchEvent(event)
    }

    /**
     * Copy of the point the crosshair was last placed at, replayed after scrolling or animation to
     * re-place it.
     */
    private var mLastMotion: MotionEvent? = null

    private val gestureDetectorCompat = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent?): Boolean {
            Log.i(TAG, "onDown")
            // Returning true for the down event makes onTouchEvent claim the gesture, so the later
            // moves arrive and the long press can be detected.
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            Log.i(TAG, "onLongPress")
            isLongPressed = true
            isNeedToShow = true
            // After a long press, switching the display on later reuses mLastMotion instead of
            // jumping to the last visible candle.
            showBySwitchAndIsFirstShow = false
            onHighLightViewChangeListener?.onVisibleChange(true)
            copyMotionEventAndUpdateHighLightLineView(e, candleChart)
        }
    })

    /**
     * Clamps a touch to the last visible candle. For example, if highestVisibleX is 57.6 it floors
     * to index 57, or to 49 when there are only 50 entries. If the touched entry's x is at or
     * beyond that entry's x, a synthetic event at that entry's pixel replaces the touch.
     */
    internal fun copyMotionEventAndUpdateHighLightLineView(event: MotionEvent, combinedChart: CombinedChart?) {
        combinedChart?.let {
            val entryByTouchPoint = combinedChart.getEntryByTouchPoint(event.x, event.y)
            entryByTouchPoint?.let {
                val candleData = combinedChart.data.candleData
                val candleDataSet = candleData.dataSets[0]
                val entryIndex = if (floor(combinedChart.highestVisibleX).toInt() > candleDataSet.entryCount - 1) {
                    candleDataSet.entryCount - 1
                } else {
                    floor(combinedChart.highestVisibleX).toInt()
                }

                val entryFromXValue = candleDataSet.getEntryForIndex(entryIndex)
                var newEvent: MotionEvent = event
                // 觸碰位置超過最後一筆時，固定在最後一筆的位置
                if (entryByTouchPoint.x >= entryFromXValue.x) {
                    val pts = combinedChart.getPixelForValues(
                        entryFromXValue.x,
                        entryFromXValue.y,
                        combinedChart.axisLeft.axisDependency
                    )
                    // Only the x and y of this event are used; the times are zero.
                    newEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pts.x.toFloat(), pts.y.toFloat(), 0)
                }
                // The old copy is recycled before being replaced. obtain(newEvent) takes a copy,
                // so the stored event stays usable after the framework reuses the original.
                mLastMotion?.recycle()
                mLastMotion = MotionEvent.obtain(newEvent)
                updateHighLightLineView(newEvent, combinedChart)
            }
        }
    }

    /**
     * Re-applies the stored point once the chart finishes an animated move, so the crosshair shows
     * the candle now under that pixel.
     */
    fun onChartMoveAnimationEnd() {
        mLastMotion?.let {
            updateHighLightLineView(it, candleChart)
        }
    }

    private fun updateHighLightLineView(event: MotionEvent, combinedChart: CombinedChart?) {
        combinedChart?.let {
            if (!isNeedToShow) {
                return
            }

            val entryByTouchPoint = combinedChart.getEntryByTouchPoint(event.x, event.y) ?: return
            // A point whose entry lies outside the visible x range leaves the crosshair where it
            // was.
            val isIllegalX = entryByTouchPoint.x < combinedChart.lowestVisibleX || entryByTouchPoint.x > combinedChart.highestVisibleX
            if (isIllegalX) return
            performCustomHighlight(combinedChart, event)
            invalidate()
        }
    }

    /**
     * @param canvas Canvas
     */
    override fun onDraw(canvas: Canvas) {
        if (!isNeedToShow) return

        // Uses the view's x position in its parent as the left edge of the horizontal line; for a
        // view at x 0 this is the canvas left.
        val minX = x
        val maxX = x + width

        // Vertical line
        canvas.drawLine(startX, 0F, startX, bottom.toFloat(), linePaint)
        // Horizontal line
        canvas.drawLine(minX, startY, maxX - priceRectRightSpace, startY, linePaint)

        //价钱Rect
        priceRect.left = maxX - priceRectSpace
        // The price box is 16dp tall, centred on startY. Its right edge is 4dp in from the right,
        // and its left edge is 140 pixels (not dp) from the right edge.
        priceRect.top = startY - rectHeight / 2
        priceRect.right = maxX - priceRectRightSpace
        priceRect.bottom = startY + rectHeight / 2
        canvas.drawRoundRect(priceRect, rectRound, rectRound, rectPaint)
        // The baseline sits 4dp below startY, which places the 11dp text roughly in the middle of
        // the box.
        canvas.drawText(formatYValue(yCloseValue), priceRect.left + textLeftMargin, startY + priceRectRightSpace, textPaint)
        //价钱垂线点
        closePoint.left = startX - pointRadius
        closePoint.top = startY + pointRadius
        closePoint.right = startX + pointRadius
        closePoint.bottom = startY - pointRadius
        // A corner radius equal to half the box side turns the round rect into a dot centred on
        // the crosshair.
        canvas.drawRoundRect(closePoint, pointRadius, pointRadius, rectPaint)

        // The date is only set when a KChartSetting is bound, so without one no date labels are
        // drawn.
        if (showDate != "") {

            var dateLeftStart = startX - this.dateLeftStart
            // Clamped so the box cannot start left of the view. For example, with startX at 10dp
            // and one-minute bars, 10-15 = -5 becomes 0.
            if (dateLeftStart < 0) {
                dateLeftStart = 0f
            }
            rectangleRect.left = dateLeftStart
            rectangleRect.right = rectangleRect.left + dateRectWidth
            //绘制上方Date
            rectangleRect.top = getTextPosition(true) - rectHeight * 7 / 10
            rectangleRect.bottom = getTextPosition(true) + rectHeight * 3/ 10

            //日期长方形
            canvas.drawRoundRect(rectangleRect, rectRound, rectRound, rectPaint)
            //绘制日期文字
            canvas.drawText(showDate, rectangleRect.left + textLeftMargin, getTextPosition(true), textPaint)

            //日期长方形
            rectangleRect.bottom = getTextPosition(false) + rectHeight * 3 / 10
            // The same box is reused for the bottom label, with its baseline 8dp above the view
            // bottom.
            rectangleRect.top = getTextPosition(false) - rectHeight * 7 / 10

            canvas.drawRoundRect(rectangleRect, rectRound, rectRound, rectPaint)
            //绘制日期文字
            canvas.drawText(showDate, rectangleRect.left + textLeftMargin, getTextPosition(false), textPaint)
        }

        // Each redraw reports the values for nowPosition, which performCustomHighlight sets.
        getShowValue(nowPosition)
    }

    /**
     * 改變點
     *
     * @param x changeX
     * @param y changeY
     */
    private fun changePosition(x: Float, y: Float, yClose: Float) {
        startX = x
        startY = y
        yCloseValue = yClose
        invalidate()
    }

    /**
     * 設定日期文字
     *
     * @param date date
     */
    private fun setDateText(date: String) {
        showDate = date
    }

    /**
     * 長按儀表板
     *
     * @param motionEvent MotionEvent
     */
    private fun performCustomHighlight(combinedChart: CombinedChart, motionEvent: MotionEvent) {
        touchEvent = motionEvent
        // Converts the touch to data coordinates on the right axis; x is the candle's x value.
        val position = combinedChart.getValuesByTouchPoint(
            motionEvent.x, motionEvent.y,
            YAxis.AxisDependency.RIGHT
        )

        val oldHighlightXIndex = highlightXIndex

        val candleData = combinedChart.candleData

        // Rounds to the nearest x value; for example, 12.6 becomes 13.
        this.highlightXIndex = position.x.roundToInt()

        // 鎖死不被拉到很長
        if (highlightXIndex > combinedChart.data.xMax) {
            // Keeps the crosshair from going past the last x value.
            highlightXIndex = combinedChart.data.xMax.toInt()
        }
        if (highlightXIndex < combinedChart.data.xMin) {
            // A point left of the first x value returns before anything is moved.
            return
        }

        val entryByTouchPoint = combinedChart.getEntryByTouchPoint(motionEvent.x, motionEvent.y)
        if (combinedChart.lowestVisibleX > entryByTouchPoint!!.x) {
            // A touch whose entry is left of the visible range restores the previous index and
            // leaves the crosshair where it was.
            highlightXIndex = oldHighlightXIndex
            return
        }

        // Picks the candle closest to the rounded x value.
        val touchK = candleData.dataSets[0].getEntryForXValue(highlightXIndex.toFloat(), 0f)

        val pts = combinedChart.getPixelForValues(touchK.x, touchK.close, YAxis.AxisDependency.RIGHT)
        val fs = floatArrayOf(highlightXIndex.toFloat(), 0f)
        combinedChart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(fs)
        // The vertical line goes to the pixel of the rounded index, and the horizontal line to the
        // pixel of that candle's close.
        changePosition(fs[0], pts.y.toFloat(), touchK.close)

        nowPosition = touchK.x.toInt()
        val entry = kLineDataList[startPosition + touchK.x.toInt()]

        val dateSDF = if (minuteInterval == MINUTE_INTERVAL_ONE) {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        } else {
            SimpleDateFormat("MM/dd HH:mm", Locale.getDefault())
        }
        if (kChartSetting != null) {
            // The candle entry's data must be a Long of epoch milliseconds to be formatted as the
            // date.
            setDateText(dateSDF.format(Date(touchK.data as Long)) ?: "")
        }
    }

    private fun getTextPosition(isTop: Boolean): Float {
        return if (isTop) {
            // The top label's baseline sits one box height (16dp) below the view top; the bottom
            // one sits half a box height above the bottom.
            rectHeight.toFloat()
        } else {
            (height - rectHeight / 2).toFloat()
        }
    }

    /**
     * Rounds to the nearest whole number; for example, 123.5 becomes "124".
     */
    private fun formatYValue(yValue: Float): String = yValue.roundToInt().toString()

    /**
     * 配置數據
     *
     * @param data        List<CandleEntry>
     * @param candleChart CombinedChart
     */
    fun bindingData(data: List<CandleEntry>, candleChart: CombinedChart?,
            volumeChart: CombinedChart?, kChartSetting: KChartSetting?, marketType: MarketType) {
        // The data list is always replaced, but the charts and setting change only when a setting
        // is given.
        kLineDataList = data
        this.marketType = marketType
        if (kChartSetting != null) {
            val dataSize = data.size
            val kDisplaySize = kChartSetting.run { displaySize }
            if (startPosition < 0) {
                startPosition = 0
            }
            // The smaller of the data size and the display size; for example, 300 entries with a
            // display size of 120 give 120.
            length = (if (dataSize >= kDisplaySize) kDisplaySize else dataSize)
            this.kChartSetting = kChartSetting
            this.candleChart = candleChart
            this.volumeChart = volumeChart
        }
    }

    /**
     * Switching on for the first time places the crosshair on the last visible candle. Later
     * switches reuse the stored point, and switching off hides it and reports the last candle.
     */
    fun changeDisplay(isDisplay: Boolean) {
        val cc = candleChart ?: return

        if (isDisplay) {
            isNeedToShow = true
            // Follow mode is set so that the synthetic down event below is handled as a crosshair
            // move instead of reaching the chart.
            isLongPressed = true
            val chartData = cc.data ?: return
            // After the first show, switching on again reuses the stored position, and later
            // drags scroll the chart.
            if (!showBySwitchAndIsFirstShow) {
                mLastMotion?.let {
                    updateHighLightLineView(it, cc)
                }
                // Follow mode ends at once, so later drags scroll the chart under the crosshair.
                isLongPressed = false
                return
            }

            showBySwitchAndIsFirstShow = false
            val candleData = chartData.candleData
            val candleDataSet = candleData.dataSets[0]
            val dataSet = candleDataSet ?: return

            val entryIndex = if (floor(cc.highestVisibleX).toInt() >= dataSet.entryCount) {
                dataSet.entryCount-1
            } else {
                floor(cc.highestVisibleX).toInt()
            }
            val entryFromXValue = dataSet.getEntryForIndex(entryIndex)
            val pts = cc.getPixelForValues(
                entryFromXValue.x,
                entryFromXValue.y,
                cc.axisLeft.axisDependency
            )
            val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pts.x.toFloat(), pts.y.toFloat(), 0)
            // Goes through onTouchEvent and copyMotionEventAndUpdateHighLightLineView, which place
            // the crosshair.
            dispatchTouchEvent(event)
            // mLastMotion then holds this synthetic event for later re-placement.
            mLastMotion = event
            // The cancel event clears isLongPressed, so the next drag scrolls the chart.
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, event.x, event.y, 0))
        } else {
            isNeedToShow = false
            // 取消長按
            getShowValue(kLineDataList.size-1)
            invalidate()
        }
    }

    private var touchEvent: MotionEvent? = null

    private var highlightXIndex = 0

    /**
     * Treats x as an x value and looks up each data set by label. It returns without reporting if
     * the candle, cost, volume bar or volume line value is missing. A missing MA falls back to an
     * empty Entry.
     */
    fun getShowValue(x: Int) {
        val candleDataSet =
            candleChart?.candleData?.getDataSetByLabel(KChartManager.CANDLE_CHART_LABEL, false) ?: return

        val candleIndex = candleDataSet.getEntryIndex(x.toFloat(), 0f, DataSet.Rounding.CLOSEST)
        val newCostV =
            candleChart?.lineData?.getDataSetByLabel(KChartManager.COST_CHART_LABEL, false)?.getEntryForXValue(
                x.toFloat(), 0f
            ) ?: return

        val newMaV = candleChart?.lineData?.getDataSetByLabel(KChartManager.MA_CHART_LABEL, false)?.getEntryForXValue(
            x.toFloat(), 0f
        ) ?: Entry()

        val newKBarV = volumeChart?.barData?.getDataSetByLabel(KChartManager.VALUE_CHART_LABEL, false) ?: return
        val volumeBarEntry = newKBarV.getEntryForXValue(x.toFloat(), 0f) ?: return

        val newLineValueV = volumeChart?.lineData?.getDataSetByLabel(KChartManager.VALUE_CHART_LABEL, false)
        val volumeLineEntry = newLineValueV?.getEntryForXValue(x.toFloat(), 0f) ?: return
        val volumeText: CharSequence
        // Positive volume gets a red label and negative volume a green one; zero gives empty text.
        if (volumeBarEntry.y > 0) {
            val mSpan = SpannableString("紅K量 " + volumeBarEntry.y.toInt())
            mSpan.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context, R.color.priceRed
                    )
                ), 0, mSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            volumeText = mSpan
        } else if (volumeBarEntry.y < 0) {
            val mSpan = SpannableString("綠K量 " + volumeBarEntry.y.toInt())
            mSpan.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context, R.color.priceGreen
                    )
                ), 0, mSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            volumeText = mSpan
        } else {
            volumeText = ""
        }

        // With a timeDistance of 1, the first four x values (0 to 3) report NaN for MA; for
        // example, x 3 gives NaN.
        val newMaValue = if (
            kChartSetting != null && kChartSetting!!.timeDistance == 1
            && x < 4
        ) {
            Float.NaN
        } else {
            newMaV.y
        }

        // The candle is taken from kLineDataList by its data set index, and the volume line value
        // is truncated to an Int.
        onValueChangedListener?.onValueChanged(
            kLineDataList[candleIndex], newMaValue, newCostV.y, volumeText,
            volumeLineEntry.y.toInt()
        )

    }


    /**
     * 監聽值改變
     */
    interface OnValueChangedListener {
        /**
         * Receives the highlighted candle, its MA, its cost, the coloured volume text and the
         * volume line total.
         */
        fun onValueChanged(
            kStickData: CandleEntry,
            ma: Float,
            cost: Float,
            tickValue: CharSequence,
            tickTotal: Int
        )
    }

    /**
     * 監聽十字線顯隱變化
     */
    interface OnHighLightViewVisibleChangeListener {
        fun onVisibleChange(isVisible: Boolean)
    }

    companion object {
        /**
         * Tag for the gesture log lines.
         */
        private const val TAG = "HighLightLineView"
    }

}
