/*
 * Drives a pair of MPAndroidChart CombinedCharts: an upper candle chart with an optional MA line
 * and a cost line, and a lower volume chart with bars and a buy-sell line, plus price marker lines
 * on the candle chart's right axis. bindData is the entry point: it clears the price markers,
 * records the shown length, then rebuilds both charts' data, axes and renderers. A
 * MultiChartGestureListener on the candle chart is given the volume chart as a destination and
 * calls back here to store the visible x range and redraw the reference, cost and open price
 * labels. The first-init flags and the two length fields decide whether a bind applies initial
 * chart settings or rescales the existing view.
 */
package com.privovio.freeman.module.kchart

import android.graphics.Paint
import android.os.Build
import androidx.core.content.ContextCompat
import com.privovio.freeman.R
import com.privovio.freeman.model.ChartData
import com.privovio.freeman.old.datacore.BreakingInfo
import com.privovio.freeman.old.oldmodule.ColorCollection
import com.privovio.freeman.extension.dpToPx
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet
import com.github.mikephil.charting.renderer.CombinedChartRenderer

/**
 * All four constructor arguments are nullable, and each step uses safe calls, so a missing chart
 * simply skips that chart's work. kChartSetting starts from the constructor and is replaced by
 * every bindData call.
 */
class KChartManager(

    private val candleChart: CombinedChart?,

    private val volumeChart: CombinedChart?,

    private val highLightLineView: HighLightLineView?,

    private var kChartSetting: KChartSetting?,
) {

    companion object {


        /**
         * The labels double as lookup keys: the cost label, the open price and the volume axis
         * code find their sets again through getDataSetByLabel, so renaming a label here changes
         * those lookups too.
         */
        const val CANDLE_CHART_LABEL = "CandleChart"
        const val MA_CHART_LABEL = "MaChart"
        const val COST_CHART_LABEL = "CostChart"
        const val VALUE_CHART_LABEL = "ValueChart"

        /**
         * Used both as line width and as the base for text sizes: 1 + 11 = 12 for candle values
         * and 1 + 10 = 11 for axis labels.
         */
        private const val LINE_WIDTH = 1f
        private val DASHLINE_LENGTH = 4.dpToPx()
        private val DASHLINE_SPACE = 3.dpToPx()
        /**
         * 32.5 + 18.5 = 51, set as both minWidth and maxWidth of each chart's right axis, which
         * fixes the label column to the same width on both charts.
         */
        private const val chartExtraSpace = 32.5f + 18.5f
    }

    /**
     * Called from genKChartLineData on every bind with the y value of the last cost entry.
     */
    var onCostPriceChangedListener: OnCostPriceChangedListener? = null

    /**
     * Right-axis renderer that receives the cost, reference and open prices and the breaking info;
     * it is null when there is no candle chart, and then every price hand-off is skipped.
     */
    private val kStickYAxisRenderer = candleChart?.let { PriceLabelYAxisRender(it) }
    private val multiChartGestureListener = MultiChartGestureListener(candleChart)

    /**
     * True after displayKChart has run once. While it is false, the next bind applies initial
     * settings and scrolls to the end; while it is true, the bind rescales the existing zoom
     * instead. clearData resets both flags when the previous bind showed fewer entries than
     * displayMinCount.
     */
    private var isInitCandleChart: Boolean = false
    private var isDisplayVolumeChart: Boolean = false

    /**
     * displayCandleDataLength is the entry count capped at displaySize and is set in bindData.
     * showCandleDataLength is the visible x range reported by the gesture listener.
     * displayCostLineTextView compares the two to pick which cost entry to label.
     */
    private var displayCandleDataLength: Float = 0f
    private var showCandleDataLength: Float = 0f

    /**
     * The last price passed to displayReferencePrice. It is 0 until one is given and is reused
     * when the method is called without an argument.
     */
    private var referencePrice: Float = 0f

    // The reference and open-price lines last drawn, taken off before each redraw.
    private var referenceLimitLine: LimitLine? = null
    private var openPriceLimitLine: LimitLine? = null

    private fun getContext() = candleChart?.context

    init {
        // Gestures go to the shared listener, which receives the volume chart below as a
        // destination chart.
        candleChart?.onChartGestureListener = multiChartGestureListener

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the cost
        // label is not refreshed on scroll changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            candleChart?.setOnScrollChangeListener { _, _, _, _, _ ->
                displayCostLineTextView()
            }
        }

        multiChartGestureListener.apply {
            addDstCharts(volumeChart)
            updateHighLightLineView = {
                highLightLineView?.onChartMoveAnimationEnd()
            }
            // When the listener fires this callback, all three price labels are recomputed. The
            // reference price reuses the stored value because no argument is passed.
            updateCostPriceTextView = {
                displayReferencePrice()
                displayCostLineTextView()
                displayOpenPrice()
            }
            // Stores the visible x range for later use by displayCostLineTextView.
            updateXRange = {
                this@KChartManager.changeDisplayCandleDataLength(it)
            }
            updateMaxMinPoint = {}
            autoScaleYAxis = {}

        }

        /**
         * 縮放(如果配合圖表left向右 移動 在圖表left有空間縮放)
         */
        val minScaleX = kChartSetting?.let { (it.displaySize / it.displayDefaultCount).toFloat() } ?: 0f
        // minScaleX is displaySize divided by displayDefaultCount, e.g. 120 / 40 gives 3, and both
        // charts are zoomed horizontally by that factor. The custom right-axis renderer is
        // installed on the candle chart first.
        candleChart?.rendererRightYAxis = kStickYAxisRenderer
        candleChart?.zoom(minScaleX, 1f, 1f, 1f)
        volumeChart?.zoom(minScaleX, 1f, 1f, 1f)

        // Candles are drawn before lines, so the MA and cost lines lie on top. displayKChart also
        // reads this order to find which sub-renderer slot to replace.
        candleChart?.drawOrder = arrayOf(
            CombinedChart.DrawOrder.CANDLE,
            CombinedChart.DrawOrder.LINE
        )
    }

    /**
     * The order matters here. clearData must run before the length and setting fields are
     * overwritten, because it judges the previous bind's length against the previous setting.
     * Example: 50 entries with displaySize 100 give a shown length of 50, while 300 entries give
     * 100. That length becomes the x-axis maximum on both charts before any data is drawn.
     */
    fun bindData(chartData: ChartData, kChartSetting: KChartSetting) {
        clearData()
        //高亮線
        highLightLineView?.bindingData(
            chartData.kStickEntryList,
            candleChart,
            volumeChart,
            kChartSetting,
            chartData.marketType
        )

        //處理CandleData長度
        val candleDataLength = chartData.kStickEntryList.size
        val displaySize = kChartSetting.displaySize
        val displayCandleDataLength =
            if (candleDataLength < displaySize) candleDataLength else displaySize

        this.displayCandleDataLength = displayCandleDataLength.toFloat()
        this.kChartSetting = kChartSetting

        candleChart?.xAxis?.axisMaximum = this.displayCandleDataLength
        volumeChart?.xAxis?.axisMaximum = this.displayCandleDataLength

        displayChart(chartData)

    }

    /**
     * Removes every limit line on the candle chart's right axis, including the reference and open
     * price lines, and clears the renderer's prices. The flags reset only when a setting exists
     * and the prior length is below displayMinCount. On the first bind the length is still 0, so a
     * setting with a positive minimum forces a full init.
     */
    private fun clearData() {
        candleChart?.axisRight?.removeAllLimitLines()
        val candleDataLength = displayCandleDataLength.toInt()
        kChartSetting?.let {
            if (candleDataLength < it.displayMinCount) {
                //沒有足夠資料做顯示
                isInitCandleChart = false
                isDisplayVolumeChart = false
            }
            kStickYAxisRenderer?.run {
                setCostPrice(null)
                setReferencePrice(null)
                setOpenPrice(null)
            }
        }
    }

    private fun changeDisplayCandleDataLength(xRange: Float) {
        showCandleDataLength = xRange
    }

    /**
     * Draws the candle chart, then the volume chart, then the open price line, which reads the
     * candle data just set. If the highlight view is not showing, it is pointed at the last shown
     * index; a length of 50 gives 49.
     */
    private fun displayChart(chartData: ChartData) {
        displayKChart(chartData)
        displayVolumeChart(chartData)
        displayOpenPrice()

        highLightLineView?.let {
            if (!it.isNeedToShow) {
                val showValue = displayCandleDataLength.toInt() - 1
                it.getShowValue(showValue)
            }
        }
    }

    /**
     * KChart
     ***************************************************************************/
    private fun displayKChart(chartData: ChartData) {
        // Reads the old data's entry count before replacing it. The count is 1 when there was no
        // data yet, so the rescale below cannot run.
        candleChart?.let {

            //XAxis最大可視範圍先記錄下來
            val maxVisibleXRange = it.candleData?.getDataSetByIndex(0)?.entryCount ?: 1
            //設置圖表資料
            val candleData = genCandleData(
                kStickDataEntries = chartData.kStickEntryList,
            )
            val combinedData = CombinedData()
            combinedData.setData(candleData)
            combinedData.setData(genKChartLineData(chartData))
            it.data = combinedData
            // Y axis styling is reapplied on every bind, not only the first.
            initCandleChartYAxis()
            //圖表共用設置
            if (!isInitCandleChart) {
                // First-time path: applies the common settings and scrolls both charts to the x
                // maximum set in bindData.
                initChartCommonSetting(it, combinedData)
                it.setAutoScaleMinMaxEnabled(true)
                it.setMaxVisibleValueCount(Int.MAX_VALUE)
                //移動到最後一格
                it.moveViewToX(it.xAxis.axisMaximum)

                volumeChart?.let {
                    it.moveViewToX(it.xAxis.axisMaximum)
                }
            }

            //如果有更新資料
            if (isInitCandleChart) {
                // Update path: when both the old and new counts exceed 10, both charts zoom
                // horizontally by new over old, so 100 old and 150 new entries give scaleX 1.5.
                // Both charts are then moved to x 900.
                val newMaxVisibleXRange =
                    it.candleData?.getDataSetByIndex(0)?.entryCount
                        ?: 0

                if (maxVisibleXRange > 10 && newMaxVisibleXRange > 10) {
                    it.setVisibleXRangeMinimum(1f)
                    val scaleX = newMaxVisibleXRange / maxVisibleXRange.toFloat()
                    it.zoom(scaleX, 1f, 0f, 0f)
                    it.moveViewToX(900f)

                    volumeChart?.let {
                        it.setVisibleXRangeMinimum(1f)
                        it.zoom(scaleX, 1f, 0f, 0f)
                        it.moveViewToX(900f)
                    }
                }
            }

            /**
             * 設置KChart初始顯示長度
             */
            kChartSetting?.run {
                // Runs on every bind. It sets the candle chart's minimum visible range to
                // displayMinCount, or to 10 with no setting, which overrides the value initChart
                // set on the first bind.
                it.setVisibleXRangeMinimum(displayMinCount.toFloat())
            } ?: kotlin.run {
                it.setVisibleXRangeMinimum(10f)
            }
            kChartSetting?.run {
                volumeChart?.setVisibleXRangeMinimum(displayMinCount.toFloat())
            } ?: kotlin.run {
                volumeChart?.setVisibleXRangeMinimum(10f)
            }


            // The custom candle renderer gets the data's overall max and min, converted to Float,
            // together with the chart's animator and view port.
            val autoRenderer = KStickChartRender(
                chartData.maxValue.toFloat(),
                chartData.minValue.toFloat(),
                it,
                it.animator,
                it.viewPortHandler
            )

            /**
             * 重新賦值CandleRenderer 變成自訂
             */
            val drawOrder = it.drawOrder
            // CombinedChartRenderer builds one sub-renderer for each drawOrder entry whose data is
            // present. With both candle and line data set, the CANDLE position in drawOrder is the
            // candle renderer's slot, and that slot is swapped for the custom one. The chart's
            // renderer is replaced on every bind.
            val candleIndex = drawOrder.indexOf(CombinedChart.DrawOrder.CANDLE)
            val combinedChartRenderer = CombinedChartRenderer(it, it.animator, it.viewPortHandler)
            combinedChartRenderer.subRenderers[candleIndex] = autoRenderer
            it.renderer = combinedChartRenderer

            refreshChart(it)

            //由於KChartCandleRender畫完話之後,才會執行chart移動完成,因此必須要手動再執行更新
            highLightLineView?.onChartMoveAnimationEnd()
            // On a first bind isInitCandleChart is still false at this point, so the cost label
            // takes the last cost entry.
            displayCostLineTextView()
            isInitCandleChart = true
        }
    }

    /**
     * Styling is applied only when the chart has a context; otherwise the set keeps the library
     * defaults. Rising candles use priceRed and falling ones priceGreen, both filled, and equal
     * open and close use white.
     */
    private fun genCandleData(kStickDataEntries: List<CandleEntry>): CandleData {
        val candleDataSet = CandleDataSet(kStickDataEntries, CANDLE_CHART_LABEL)
        getContext()?.let { context ->
            val priceRed = ContextCompat.getColor(context, R.color.priceRed)
            val priceGreen = ContextCompat.getColor(context, R.color.priceGreen)
            candleDataSet.apply {
                //設置相依坐標軸
                axisDependency = YAxis.AxisDependency.RIGHT
                //影線顏色與K棒相同
                shadowColorSameAsCandle = true
                //設置值文字大小
                valueTextSize = LINE_WIDTH + 11f
                setValueTextColors(listOf(priceRed,priceGreen))
                //設置漲脹顏色
                increasingColor = priceRed
                increasingPaintStyle = Paint.Style.FILL
                //平盤顏色
                neutralColor = ContextCompat.getColor(context, R.color.white)
                //跌跌顏色
                decreasingColor = priceGreen
                decreasingPaintStyle = Paint.Style.FILL
                //顯示圖示
                setDrawIcons(true)
            }
        }

        return CandleData(candleDataSet)
    }

    private fun genKChartLineData(chartData: ChartData): LineData {

        // The listener is notified before any line is built. last() throws NoSuchElementException
        // if costPriceEntryList is empty, and that exception leaves this method.
        onCostPriceChangedListener?.onCostPriceChange(chartData.costPriceEntryList.last().y)

        val lineData = LineData()

        /**
         * 是否畫MA
         */
        chartData.maEntryList?.let {
            // The MA set is added only when maEntryList is non-null. The cost set always follows,
            // so its position is 0 or 1, and displayCostLineTextView finds it by label rather than
            // by index.
            lineData.addDataSet(genMa5LineDataSet(it))
        }

        lineData.addDataSet(genCostLineDataSet(chartData.costPriceEntryList))

        return lineData
    }

    /**
     * Yellow line with no values or circles, bound to the right axis; this is the set
     * displayCostLineTextView reads back through COST_CHART_LABEL.
     */
    private fun genCostLineDataSet(costEntryList: List<Entry>): LineDataSet {
        val costLineDataSet = LineDataSet(costEntryList, COST_CHART_LABEL)
        getContext()?.let { context ->
            costLineDataSet.apply {
                //設置畫線顏色
                color = ContextCompat.getColor(context, R.color.yellow)
                //設置線寬
                lineWidth = LINE_WIDTH
                //設置填充顏色
                fillColor = ContextCompat.getColor(context, R.color.yellow)
                //隱藏值顯示
                setDrawValues(false)
                //隱藏圖形繪製
                setDrawCircles(false)
                //設置相依坐標軸
                axisDependency = YAxis.AxisDependency.RIGHT
            }
        }

        return costLineDataSet
    }

    /**
     * Same styling as the cost line except for the price5MA color. It draws whatever entries
     * maEntryList supplies.
     */
    private fun genMa5LineDataSet(ma5EntryList: List<Entry>): LineDataSet {
        val ma5LineDataSet = LineDataSet(ma5EntryList, MA_CHART_LABEL)

        getContext()?.let { context ->
            ma5LineDataSet.apply {
                //設置畫線顏色
                color = ContextCompat.getColor(context, R.color.price5MA)
                //設置線寬
                lineWidth = LINE_WIDTH
                //設置填充顏色
                fillColor = ContextCompat.getColor(context, R.color.price5MA)
                //隱藏值顯示
                setDrawValues(false)
                //隱藏圖形繪製
                setDrawCircles(false)
                //設置相依坐標軸
                axisDependency = YAxis.AxisDependency.RIGHT
            }
        }

        return ma5LineDataSet
    }


    /**
     * Chooses which cost entry's price the right-axis label shows. Before the first init, or when
     * the data is shorter than the visible range, it uses the last entry. Otherwise it follows the
     * view's right edge: past the last index it clamps to the last entry, below
     * showCandleDataLength it uses showCandleDataLength - 1, and otherwise the edge index.
     * Example: 100 entries with a visible range of 40 give index 39 for an edge at 30.7 and index
     * 75 for an edge at 75.2.
     */
    private fun displayCostLineTextView() {
        candleChart?.let { chart ->
            //取得對應資料集
            chart.data?.getDataSetByLabel(COST_CHART_LABEL, false)
                ?.let { costDataSet ->
                    val costPositionIndex = if (!isInitCandleChart)
                    //初始化
                        costDataSet.entryCount - 1
                    else if (displayCandleDataLength < showCandleDataLength) {
                        //顯示資料長度沒有超過預設顯示長度
                        costDataSet.entryCount - 1
                    } else {
                        // toInt truncates the right edge to an index, so 75.9 counts as 75.
                        if (chart.highestVisibleX.toInt() > costDataSet.entryCount - 1)
                        //最終位移到最後時
                            costDataSet.entryCount - 1
                        else if (chart.highestVisibleX.toInt() < showCandleDataLength) {
                            //顯示資料長度添加超出預設顯示長度
                            //保持最後時間軸
                            showCandleDataLength.toInt() - 1
                        } else
                        //保持界面顯示最終時間軸
                            chart.highestVisibleX.toInt()
                    }

                    //取得要添加最新資料線對應的Entry
                    val costLineEntry = costDataSet.getEntryForIndex(costPositionIndex)
                    val costPrice = costLineEntry.y
                    kStickYAxisRenderer?.setCostPrice(costPrice)
                }
        }
    }

    /**
     * 通用的CombinedChart設置函數
     */
    private fun initChartCommonSetting(combinedChart: CombinedChart, combinedData: CombinedData) {
        // Reached only on each chart's first display, gated by isInitCandleChart or
        // isDisplayVolumeChart.
        initChart(combinedChart, combinedData)
        initXAxis(combinedChart.xAxis)
    }

    /**
     * Calls clear() and sets data to null before assigning combinedData again. It then turns off
     * the description, legend, drag deceleration, tap and drag highlighting, double-tap zoom and
     * vertical scaling.
     */
    private fun initChart(combinedChart: CombinedChart, combinedData: CombinedData) {
        combinedChart.apply {
            clear()
            data = null
            data = combinedData
            //圖表左邊y軸到圖表顯示邊緣起點
            minOffset = 0f
            //關閉表格描述
            description.isEnabled = false
            //關閉圖例
            legend.isEnabled = false
            //關閉dragDeceleration
            isDragDecelerationEnabled = false
            //關閉拖曳高亮點偵測
            isHighlightPerDragEnabled = false
            //關閉點擊高亮點偵測
            setHighlightPerTapEnabled(false)
            //關閉zoom縮放
            isDoubleTapToZoomEnabled = false
            //關閉Y縮放
            isScaleYEnabled = false

            kChartSetting?.let {
                val topExtraSpace = 5f

                setExtraOffsets(5f, topExtraSpace, 0f, 5f)
                // The minimum visible range is the larger of displayMinCount and the shown length,
                // plus 0.5. With displayMinCount 20, 12 entries give 20.5 and 60 entries give
                // 60.5. displayKChart overrides this for the candle chart right afterwards, while
                // the volume chart keeps it.
                setVisibleXRangeMinimum(
                    (
                            if (displayCandleDataLength < it.displayMinCount)
                                it.displayMinCount.toFloat()
                            else
                                displayCandleDataLength
                            ) + 0.5f
                )
            }
        }
    }

    /**
     * The left axis loses its line, grid and labels, and resetAxisMinimum returns it to an
     * automatic minimum. The right axis shows white labels outside the chart at the fixed width,
     * but only when a context exists.
     */
    private fun initCandleChartYAxis() {
        candleChart?.let {
            val yAxisLeft = it.axisLeft

            yAxisLeft.apply {
                resetAxisMinimum()
                //關閉左邊y軸軸
                setDrawAxisLine(false)
                //關閉所有格線顯示
                setDrawGridLines(false)
                //關閉所有y軸敘述
                setDrawLabels(false)
            }

            val yAxisRight = it.axisRight

            getContext()?.let { context ->
                yAxisRight.apply {
                    setDrawAxisLine(false)
                    setDrawGridLines(false)
                    setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                    textColor = ContextCompat.getColor(context, R.color.white)
                    textSize = LINE_WIDTH + 10f
                    maxWidth = chartExtraSpace
                    minWidth = chartExtraSpace
                }
            }
        }
    }

    /**
     * Both bounds come from the bar set and the line set labelled VALUE_CHART_LABEL. If either set
     * is missing, the return inside the inline run blocks exits the whole function, and the axes
     * keep their previous ranges. Example: bar max 800, line max 500, bar min 10 and line min -200
     * give max 800, min -200 and margin 1000, so the axes span -270 to 900.
     */
    private fun initVolumeChartYAxis() {
        volumeChart?.let { it ->
            val maxVolume = maxOf(
                run {
                    it.barData.getDataSetByLabel(
                        VALUE_CHART_LABEL,
                        false
                    )?.yMax ?: return
                },
                run {
                    it.lineData.getDataSetByLabel(
                        VALUE_CHART_LABEL,
                        false
                    )?.yMax ?: return
                }
            )
            val minVolume = minOf(
                run {
                    it.barData.getDataSetByLabel(
                        VALUE_CHART_LABEL,
                        false
                    )?.yMin ?: return
                },
                run {
                    // Comparing the line minimum with 0 keeps the lower bound at or below 0, so
                    // the zero line stays inside the range.
                    minOf(
                        it.lineData.getDataSetByLabel(
                            VALUE_CHART_LABEL,
                            false
                        )?.yMin ?: return,
                        0f
                    )
                }
            )
            val volumeMargin = maxVolume - minVolume
            val yAxisLeft = it.axisLeft
            // The left and right axes get the same bounds; the left axis is hidden, and the right
            // axis shows labels and a zero line.
            yAxisLeft.apply {
                resetAxisMinimum()
                resetAxisMaximum()
                //設置最高點 +10%
                axisMaximum = maxVolume + volumeMargin * 0.1f
                axisMinimum = minVolume - volumeMargin * 0.07f
                //關閉左邊y軸軸
                setDrawAxisLine(false)
                //關閉所有格線顯示
                setDrawGridLines(false)
                //關閉所有y軸敘述
                setDrawLabels(false)
            }

            val yAxisRight = it.axisRight
            yAxisRight.resetAxisMinimum()
            yAxisRight.resetAxisMaximum()
            yAxisRight.axisMaximum = maxVolume + volumeMargin * 0.1f
            yAxisRight.axisMinimum = minVolume - volumeMargin * 0.07f
            yAxisRight.apply {
                setDrawZeroLine(true)
                setDrawAxisLine(false)
                setDrawGridLines(false)
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                getContext()?.let {
                    textColor = ContextCompat.getColor(it, R.color.white)
                    textSize = LINE_WIDTH + 10f
                    maxWidth = chartExtraSpace
                    minWidth = chartExtraSpace
                }
            }
        }
    }


    /**
     * Spans -0.5 to the shown length minus 0.5, so 50 entries give -0.5 to 49.5. This runs only on
     * the first display and replaces the maximum that bindData set. Later binds keep bindData's
     * unpadded value.
     */
    private fun initXAxis(xAxis: XAxis) {
        xAxis.apply {
            //設置x軸最小值
            axisMinimum = -0.5f
            /**
             * 有需要補上格子在最右邊請+1
             */
            axisMaximum = displayCandleDataLength - 0.5f
            //移除格線
            setDrawGridLines(false)
            //移除x軸文字
            setDrawLabels(false)
            //移除x軸線
            setDrawAxisLine(false)
        }
    }


    /**
     * notifyDataSetChanged recomputes the chart's ranges from the new data before invalidate
     * schedules the redraw.
     */
    private fun refreshChart(combinedChart: CombinedChart) {
        combinedChart.apply {
            notifyDataSetChanged()
            invalidate()
        }
    }

    /**
     * A given argument is stored and used. Without one, the stored price, which is 0 until first
     * set, is drawn again. The previous line is removed before the new one is added, so repeated
     * calls leave a single reference line. The renderer gets the price truncated by toInt, so
     * 102.7 becomes 102.
     */
    fun displayReferencePrice(referencePrice: Float? = null) {
        referencePrice?.let { this.referencePrice = it }
        val myReferencePrice = referencePrice ?: this.referencePrice

        candleChart?.let { it ->
            val limitLine = LimitLine(myReferencePrice, "")
            limitLine.run {
                lineWidth = LINE_WIDTH
                enableDashedLine(DASHLINE_LENGTH, DASHLINE_SPACE, 0f)
                isEnabled = true
                lineColor = ColorCollection.getXmlResourceColor(R.color.dashLine)
            }
            referenceLimitLine?.let { old -> it.axisRight.removeLimitLine(old) }
            referenceLimitLine = limitLine
            it.axisRight.addLimitLine(limitLine)
            kStickYAxisRenderer?.setReferencePrice(myReferencePrice.toInt())
        }
    }

    /**
     * Adds a dashed line at the open price and passes the truncated value to the renderer, but
     * only when getOpenPrice finds a price. When none is found, nothing here changes.
     */
    private fun displayOpenPrice() {
        candleChart?.let { it ->
            getOpenPrice()?.let { openPrice ->
                //添加開盤價
                val limitLine = LimitLine(openPrice, "")
                limitLine.apply {
                    lineWidth = LINE_WIDTH
                    isEnabled = true
                    enableDashedLine(DASHLINE_LENGTH, DASHLINE_SPACE, 0f)
                    lineColor = ColorCollection.getXmlResourceColor(R.color.dashLine)
                }
                openPriceLimitLine?.let { old -> it.axisRight.removeLimitLine(old) }
                openPriceLimitLine = limitLine
                it.axisRight.addLimitLine(limitLine)
                //標示價格
                kStickYAxisRenderer?.setOpenPrice(openPrice.toInt())
            }
        }
    }

    /**
     * 找出今日的K棒開盤價, 逐筆查找直到超出資料範圍
     */
    private fun getOpenPrice(): Float? {
        // Scans the candle set from index 0 and returns the open of the first entry whose data,
        // read as a Long, gives the same quotient as the current time when both are divided by
        // 86400000. The loop has no bound: it ends when a lookup or the cast throws, for example
        // past the last entry, on a missing set or on non-Long data, and the catch turns that into
        // null. A missing chart also gives null.
        candleChart?.let { it ->
            try {
                var index = 0
                while (true) {
                    val dataSet: ICandleDataSet =
                        it.candleData.getDataSetByLabel(CANDLE_CHART_LABEL, false)
                    val candleEntry: CandleEntry = dataSet.getEntryForIndex(index)
                    if ((System.currentTimeMillis() / 86400000) == ((candleEntry.data as Long) / 86400000)) {
                        return candleEntry.open
                    }
                    index++
                }
            } catch (exception: Exception) {
                return null
            }
        } ?: kotlin.run {
            return null
        }
        return null
    }

    /**
     * Passes the breaking info, null included, to the axis renderer and only invalidates the
     * chart, without notifyDataSetChanged.
     */
    fun displayBaseLabel(breakingInfo: BreakingInfo? = null) {
        kStickYAxisRenderer?.setBreakingInfo(breakingInfo)
        candleChart?.invalidate()
    }

    /**
     * Volume
     ***************************************************************************/
    private fun displayVolumeChart(chartData: ChartData) {
        // The data is built even when there is no volume chart. On the first display, the common
        // settings are applied after the Y bounds are set, and up to 1000 values may draw labels.
        // Every bind replaces the zero line and refreshes the chart.
        val combinedData = CombinedData()
        val barData = genBarData(chartData)
        combinedData.setData(barData)
        combinedData.setData(genVolumeChartLineData(chartData))
        volumeChart?.apply {
            data = combinedData
            initVolumeChartYAxis()
            if (!isDisplayVolumeChart) {
                initChartCommonSetting(this, combinedData)
                setMaxVisibleValueCount(1000)
            }
            addZeroLine()
            refreshChart(this)
            isDisplayVolumeChart = true
        }
    }

    /**
     * The library picks each bar's color from volumeColorList by entry index, cycling when the
     * list is shorter. Values are hidden, and the bars use the right axis.
     */
    private fun genBarData(chartData: ChartData): BarData {
        val barDataSet = BarDataSet(chartData.volumeEntryList, VALUE_CHART_LABEL)
        //設置顏色陣列
        barDataSet.colors = chartData.volumeColorList
        //隱藏值顯示
        barDataSet.setDrawValues(false)
        //設置相依坐標軸
        barDataSet.axisDependency = YAxis.AxisDependency.RIGHT

        return BarData(barDataSet)
    }

    /**
     * The buy-sell line shares VALUE_CHART_LABEL with the bars, which is how initVolumeChartYAxis
     * finds both sets.
     */
    private fun genVolumeChartLineData(chartData: ChartData): LineData {
        val lineData = LineData()
        val lineDataSet = genValueLineDataSet(chartData.buySellEntryList)
        lineData.addDataSet(lineDataSet)

        return lineData
    }


    /**
     * Pink line with no values or circles and with highlighting enabled, bound to the right axis
     * like the bars.
     */
    private fun genValueLineDataSet(valueEntryList: List<Entry>): LineDataSet {
        val lineDataSet = LineDataSet(valueEntryList, VALUE_CHART_LABEL)

        getContext()?.let { context ->
            lineDataSet.apply {
                //設置畫線顏色
                color = ContextCompat.getColor(context, R.color.pricePink)
                //設置線寬
                lineWidth = LINE_WIDTH
                //設置填充顏色
                fillColor = ContextCompat.getColor(context, R.color.pricePink)
                //隱藏值顯示
                setDrawValues(false)
                //隱藏圖形繪製
                setDrawCircles(false)
                //顯示圖示
                setDrawIcons(true)
                //有效highlight
                isHighlightEnabled = true
                //設置相依坐標軸
                axisDependency = YAxis.AxisDependency.RIGHT
            }
        }

        return lineDataSet
    }

    /**
     * A solid white line at 0. All right-axis limit lines on the volume chart are removed first,
     * so each bind leaves only this one.
     */
    private fun addZeroLine() {
        val limitLine = LimitLine(0f, "")
        limitLine.apply {
            lineWidth = LINE_WIDTH
            isEnabled = true
            lineColor = ColorCollection.getXmlResourceColor(R.color.white)
        }
        //添加limit型態線, in place of the one from the previous bind
        volumeChart?.axisRight?.removeAllLimitLines()
        volumeChart?.axisRight?.addLimitLine(limitLine)
    }

    /**
     * Receives the last cost entry's y value each time bindData builds the candle chart's lines.
     */
    interface OnCostPriceChangedListener {
        fun onCostPriceChange(costPrice: Float)
    }
}
