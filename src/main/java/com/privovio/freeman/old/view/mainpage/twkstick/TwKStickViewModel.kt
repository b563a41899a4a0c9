/*
 * Turns a list of candlestick bars into the datasets a candlestick chart draws, and publishes them
 * through LiveData as a Success state. getChartData runs in the view model's coroutine scope and
 * first normalises the bars. For a 30-minute interval it merges them with repository history into
 * 30-minute bars; otherwise it moves each timestamp to the end of its minute. It then derives
 * signed volumes, a running high/low midpoint line with the overall extremes, and a moving
 * average. setChartData turns these into chart entries, marks the extreme candle and
 * cumulative-volume points with drawables, and sets the LiveData.
 */
package com.privovio.freeman.old.view.mainpage.twkstick

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.backend2.base.model.dispatcher.DefaultDispatcherProvider
import com.privovio.backend2.base.model.dispatcher.DispatcherProvider
import com.privovio.backend2.tickdata.service.api.getmachartdata.MaDataItem
import com.privovio.freeman.R
import com.privovio.freeman.TIME_ZONE
import com.privovio.freeman.extension.getStartTime
import com.privovio.freeman.model.ChartData
import com.privovio.freeman.model.additionalinformation.candlestick.ChartDataState
import com.privovio.freeman.model.market.KStickData
import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.repository.TickDataRepository
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TwKStickViewModel(
    private val tickDataRepository: TickDataRepository,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) : ViewModel() {

    private val disposable by lazy { CompositeDisposable() }

    /**
     * Only setChartData writes here, and always a Success state; observers read it through the
     * read-only chartData getter below.
     */
    private val _chartData = MutableLiveData<ChartDataState>()
    val chartData: LiveData<ChartDataState>
        get() = _chartData

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    fun getChartData(
        context: Context,
        kStickDataList: List<KStickData>,
        minuteInterval: Int,
        marketType: MarketType
    ) {
        // The coroutine is cancelled when the view model is cleared. The 30-minute branch suspends
        // while it fetches history on the compute dispatcher, then resumes in this scope, so
        // setChartData runs back on the scope's main dispatcher.
        viewModelScope.launch {
            val processingKStickList = when (minuteInterval) {
                30 -> transformToThirtyIntervalDataList(kStickDataList, marketType)
                else -> kStickDataList.map {
                    // Each timestamp moves to the next whole minute, so a bar is labelled by its
                    // end. For example, 90,000 ms becomes (1 + 1) * 60000 = 120,000. A tick
                    // exactly on 60,000 also moves forward to 120,000.
                    it.copy(
                        timeTick = (it.timeTick / 60000 + 1L) * 60000
                    )
                }
            }
            // Signed volumes feed three datasets: the volume bars, their colours and the
            // cumulative buy/sell line.
            val volumeData = getVolumeData(processingKStickList)
            val (costPriceEntry, maxValue, minValue) = getCostPriceEntryAndMaxMinValue(
                processingKStickList
            )
            // 30-minute bars use a 20-bar average and other intervals a 5-bar average. The result
            // is null when there are fewer bars than the period.
            val maList = when (minuteInterval) {
                30 -> getMaEntry(processingKStickList, 20)
                else -> getMaEntry(processingKStickList, 5)
            }
            setChartData(
                context = context,
                marketType = marketType,
                volumeData = volumeData,
                kStickList = processingKStickList,
                costPriceEntry = costPriceEntry,
                maxValue = maxValue,
                minValue = minValue,
                maList = maList
            )
        }
    }

    private fun setChartData(
        context: Context,
        marketType: MarketType,
        volumeData: List<Int>,
        kStickList: List<KStickData>,
        costPriceEntry: List<Entry>,
        maxValue: Int,
        minValue: Int,
        maList: List<Entry>?
    ) {
        // Every entry list uses the bar's position in kStickList as its x value, so the candle,
        // MA, cost, volume and cumulative datasets line up index by index.
        val chartData = ChartData(
            marketType = marketType,
            kStickEntryList = getKStickEntry(
                context = context,
                kStickDataList = kStickList,
                maxValue = maxValue,
                minValue = minValue
            ),
            maEntryList = maList,
            costPriceEntryList = costPriceEntry,
            volumeEntryList = getVolumeEntry(volumeData = volumeData),
            volumeColorList = getVolumeColors(context = context, volumeData = volumeData),
            buySellEntryList = getBuySellQtyEntry(context = context, volumeData = volumeData),
            maxValue = maxValue,
            minValue = minValue
        )
        // MutableLiveData's value setter must be called on the main thread, which holds here
        // because getChartData calls this from viewModelScope.
        _chartData.value = ChartDataState.Success(chartData)
    }

    private fun initKStickData(kStickDataList: List<KStickData>): List<KStickData> {
        val result = mutableListOf<KStickData>()

        for (batch in 0 until ceil(kStickDataList.size.toFloat() / 1).toInt()) {
            val sub = kStickDataList.subList(
                1 * batch,
                min(1 * batch + 1, kStickDataList.size)
            )

            // 防治例外狀況
            if (sub.isEmpty()) continue

            val KStickData = KStickData(
                closePr = sub.last().closePr,
                openPr = sub.first().openPr,
                highPr = sub.maxByOrNull { it.highPr }?.highPr ?: return emptyList(),
                lowPr = sub.minByOrNull { it.lowPr }?.lowPr ?: return emptyList(),
                tickQty = sub.sumBy { it.tickQty },
                timeTick = sub.first().timeTick
            )

            result.add(KStickData)
        }
        return result
    }

    private fun get20maEntry(maChartData: List<MaDataItem>): List<Entry> {
        val entryList = ArrayList<Entry>()
        maChartData.reversed().mapIndexed { index, item ->
            item.ma20?.let {
                entryList.add(
                    Entry(
                        index.toFloat(),
                        it.toFloat()
                    )
                )
            }
        }
        return entryList
    }

    private fun getMaEntry(
        kStickDataList: List<KStickData>,
        interval: Int
    ): List<Entry>? {
        // With fewer bars than the period no full window exists, and the caller passes the null on
        // as maEntryList.
        if (kStickDataList.size < interval) return null

        // takeLast only fixes how many windows there are; each window is taken from the full list
        // at the map index. For 7 bars and period 5, that gives 3 entries at x = 4, 5 and 6,
        // averaging closes 0–4, 1–5 and 2–6. Each average is placed under the last bar of its
        // window.
        return kStickDataList.takeLast(kStickDataList.size - interval + 1)
            .mapIndexed { index, _ ->
                val dataList = kStickDataList.subList(index, index + interval)
                val dataAverage = dataList.map { it.closePr }.average().toFloat()
                return@mapIndexed Entry(
                    (index + interval - 1).toFloat(),
                    dataAverage
                )
            }
    }

    private fun getKStickEntry(
        context: Context,
        kStickDataList: List<KStickData>,
        maxValue: Int,
        minValue: Int
    ): List<CandleEntry> {
        val kStickEntryList = kStickDataList.mapIndexed { index, item ->
            CandleEntry(
                index.toFloat(),
                item.highPr.toFloat(),
                item.lowPr.toFloat(),
                item.openPr.toFloat(),
                item.closePr.toFloat(),
                item.timeTick
            )
        }
        // Picks the latest candle whose high equals the overall maximum, so on ties the rightmost
        // candle gets the marker. last throws NoSuchElementException if no candle matches. The
        // search relies on maxValue having come from these same highPr values.
        val maxCandleEntry = kStickEntryList.last {
            it.high.toInt() == maxValue
        }
        maxCandleEntry.icon = ContextCompat.getDrawable(context, R.drawable.red_point)

        val minCandleEntry = kStickEntryList.last {
            it.low.toInt() == minValue
        }
        minCandleEntry.icon = ContextCompat.getDrawable(context, R.drawable.green_point)

        return kStickEntryList
    }

    private fun getCostPriceEntryAndMaxMinValue(kStickDataList: List<KStickData>): Triple<List<Entry>, Int, Int> {
        // first() throws on an empty list, so getChartData needs at least one bar.
        var maxValue: Int = kStickDataList.first().highPr
        var minValue: Int = kStickDataList.first().lowPr
        // Each point is the midpoint of the running high and low so far, not of the bar alone. For
        // highs 10, 12 and lows 8, 9 the points are 9 and then (12 + 8) / 2 = 10, and the triple
        // returns max 12 and min 8.
        val costPriceList = kStickDataList.mapIndexed { index, item ->
            maxValue = max(item.highPr, maxValue)
            minValue = min(item.lowPr, minValue)
            Entry(
                index.toFloat(),
                (maxValue + minValue) / 2f
            )
        }
        return Triple(costPriceList, maxValue, minValue)
    }

    // ======================== 成交量 ========================

    private fun getVolumeData(kStickDataList: List<KStickData>): List<Int> {
        return kStickDataList.map {
            when {
                // Volume takes the sign of the bar's direction: positive when close is above open,
                // negative when below, and 0 for a flat bar.
                it.closePr - it.openPr > 0 -> it.tickQty
                it.closePr - it.openPr < 0 -> -it.tickQty
                else -> 0
            }
        }
    }

    private fun getVolumeEntry(volumeData: List<Int>): List<BarEntry> {
        return volumeData.mapIndexed { index, i ->
            BarEntry(
                index.toFloat(),
                i.toFloat()
            )
        }
    }

    private fun getVolumeColors(context: Context, volumeData: List<Int>): List<Int> {
        return volumeData.map {
            when {
                // The thresholds split signed volume into four bands: 2000 and up is red, 1 to
                // 1999 light red, -1999 to 0 light green, and -2000 or less green. A flat bar's 0
                // therefore shows light green.
                it >= 2000 -> {
                    ContextCompat.getColor(context, R.color.priceRed)
                }

                it > 0 -> {
                    ContextCompat.getColor(context, R.color.priceLightRed)
                }

                it > -2000 -> {
                    ContextCompat.getColor(context, R.color.priceLightGreen)
                }

                else -> {
                    ContextCompat.getColor(context, R.color.priceGreen)
                }
            }
        }
    }

    // ======================== 內外盤 ========================

    private fun getBuySellQtyEntry(context: Context, volumeData: List<Int>): List<Entry> {
        // Seeding with the first volume matches the first running total, so the extremes come only
        // from totals. first() throws on an empty list.
        var maxValue: Int = volumeData.first()
        var minValue: Int = volumeData.first()
        var initValue: Int = 0
        // Builds the running sum of signed volumes. For volumes 5, -3, 4 the points are 5, 2, 6,
        // giving max 6 at x = 2 and min 2 at x = 1.
        val totalVolumeEntry = volumeData.mapIndexed { index, i ->
            initValue += i
            maxValue = max(initValue, maxValue)
            minValue = min(initValue, minValue)

            Entry(
                index.toFloat(),
                initValue.toFloat()
            )
        }

        // Both sides go through the same Int-to-Float conversion, so the exact float comparison
        // finds the extreme total. last marks the latest point on ties.
        val maxTotalVolumeEntry = totalVolumeEntry.last {
            it.y == maxValue.toFloat()
        }
        maxTotalVolumeEntry.icon = ContextCompat.getDrawable(context, R.drawable.red_point)

        val minTotalQuantity = totalVolumeEntry.last {
            it.y == minValue.toFloat()
        }
        minTotalQuantity.icon = ContextCompat.getDrawable(context, R.drawable.green_point)

        return totalVolumeEntry
    }

    /**
     * Fetches 30-minute history, appends the given bars after it, and merges everything falling in
     * the same 30-minute bucket into one bar sorted by time. The bucket boundaries depend on
     * marketType.
     */
    @VisibleForTesting
    internal suspend fun transformToThirtyIntervalDataList(
        kStickDataList: List<KStickData>,
        marketType: MarketType
    ): List<KStickData> = withContext(dispatcherProvider.compute()) {
        // The calendar uses the app's TIME_ZONE, so getStartTime works out the market start in
        // that zone rather than the device's.
        val calendar = Calendar
            .getInstance(TimeZone.getTimeZone(TIME_ZONE))

        // One millisecond before the market start time is passed to the repository as the date.
        val rangeStartDate = calendar.getStartTime(marketType)
            .timeInMillis - 1

        // Asks for up to 900 bars at a 30-minute interval.
        val result = tickDataRepository.getHistoryList(
            date = rangeStartDate,
            key = marketType.commKey,
            interval = 30,
            count = 15 * 60
        )
        // A failed fetch is treated as no history, so only the given bars are bucketed.
        val history = result.getOrNull() ?: emptyList()

        if (marketType == MarketType.Day) {
            // Day market buckets end on :15 and :45 offsets. For example, 20 min (1,200,000 ms)
            // gives (300,000 / 1,800,000 + 1) * 1,800,000 + 900,000 = 2,700,000 (45 min). A tick
            // exactly on 45 min goes to the next bucket at 75 min.
            history
                .plus(kStickDataList)
                .groupBy {
                    // 日盤以每小時 15 分與 45 分為 30 分線的分界
                    val offset = 15 * 60 * 1000L

                    ((it.timeTick - offset) / (30 * 60 * 1000) + 1L) * 30 * 60 * 1000 + offset
                }
                .mapNotNull { (time, data) ->
                    if (data.size > 1) {
                        // groupBy keeps encounter order, so open comes from the earliest history
                        // bar and close from the last given bar in the group.
                        val openPr = data.first().openPr
                        val closePr = data.last().closePr
                        val highPr = data.maxByOrNull { it.highPr } ?: return@mapNotNull null
                        val lowPr = data.minByOrNull { it.lowPr } ?: return@mapNotNull null
                        KStickData(
                            closePr = closePr,
                            openPr = openPr,
                            highPr = highPr.highPr,
                            lowPr = lowPr.lowPr,
                            tickQty = data.sumOf { it.tickQty },
                            timeTick = time
                        )
                    } else if (data.size == 1) {
                        // A one-bar group keeps its own bar as it is, including its own timeTick,
                        // not the bucket key.
                        data.first()
                    } else {
                        null
                    }
                }
                .sortedBy {
                    // Sorting is needed because groupBy orders groups by first appearance across
                    // the history-then-given list, not by time.
                    it.timeTick
                }
        } else {
            history
                .plus(kStickDataList)
                .groupBy {
                    val interval = 30

                    // Other markets bucket on whole minutes since the epoch. Adding 30 before
                    // truncating labels each bar with the next 30-minute multiple after it. For
                    // example, minute 45 gives (75 / 30) * 30 = 60, which becomes 3,600,000 ms,
                    // and minute 30 also maps to 60.
                    val addTime = (it.timeTick / 60000)

                    (addTime + interval) isFirstIntervalOf interval
                }
                .mapNotNull { (time, data) ->
                    if (data.size > 1) {
                        val openPr = data.first().openPr
                        val closePr = data.last().closePr
                        val highPr = data.maxByOrNull { it.highPr } ?: return@mapNotNull null
                        val lowPr = data.minByOrNull { it.lowPr } ?: return@mapNotNull null
                        KStickData(
                            closePr = closePr,
                            openPr = openPr,
                            highPr = highPr.highPr,
                            lowPr = lowPr.lowPr,
                            tickQty = data.sumOf { it.tickQty },
                            timeTick = time
                        )
                    } else if (data.size == 1) {
                        data.first()
                    } else {
                        null
                    }
                }
                .sortedBy {
                    it.timeTick
                }
        }
    }

    // 將分鐘數對齊到 minute 的倍數，並換算為毫秒
    private infix fun Long.isFirstIntervalOf(minute: Int): Long {
        // The division is integer division on Long, so 75 with 30 gives 60 minutes, which is
        // 3,600,000 ms.
        return this / minute * minute * 60 * 1000
    }

}
