/*
 * Keeps the latest candlestick list for each commodity key and decides, for each incoming event,
 * whether that list changed. Realtime raw data and history events are parsed with the
 * configuration's parser and merged into the cached list minute by minute, while clean events wipe
 * the whole map. Futures calculation references either update the last candlestick, when they fall
 * in its minute, or append a new one. Most results pair a changed flag with an Output of the
 * configured class holding the resulting list, and the cache readers wrap stored lists in
 * Cache.Multiple.
 */
package com.privovio.freeman.model.realtime.candlestick.future

import com.privovio.additionalinformation.model.datamanager.AllKey
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.datamanager.TargetKey
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.freeman.extension.zeroToMinutes
import com.privovio.freeman.model.realtime.FuturesCalculation
import java.util.concurrent.ConcurrentHashMap

class CandleStickDataManager(
    private val configuration: SubscriptionConfiguration
) : MultipleDataManager() {

    /**
     * The latest candlesticks for each contract of futures.
     *
     * Key: Commodity key
     * Value: The latest candlestick data
     */
    private val latestCandlestickMap by lazy {
        // Map shared by the event handlers and cache readers; this class only ever replaces a
        // value with a new list and never mutates a stored list in place.
        ConcurrentHashMap<String, List<ChannelEvent.Message.Base>>()
    }

    override fun getAllCache(key: AllKey): List<Cache> {
        // The key is ignored: one Cache.Multiple is returned per cached commodity.
        return latestCandlestickMap.values.map { Cache.Multiple(it) }
    }

    override fun getLatestCache(key: TargetKey): Cache {
        // The target parameter is used directly as the commodity key; a commodity with nothing
        // cached yields Cache.None.
        val cacheData = latestCandlestickMap[key.param.target]

        return cacheData?.let { Cache.Multiple(it) } ?: Cache.None
    }

    override fun checkLatestData(event: ChannelEvent.Message.RealTime): Pair<Boolean, ChannelEvent.Message> {
        return when (event) {
            is ChannelEvent.Message.RealTime.RawData -> {
                // checkAndMergeData casts the first parsed item to CandleStick, so the parser must
                // yield CandleStick values here or a ClassCastException is thrown.
                val newDataList = event.dataCollection.map {
                    configuration.parser.parse(it)
                }

                checkAndMergeData(newDataList)
            }

            is ChannelEvent.Message.RealTime.CleanData,
            is ChannelEvent.Message.RealTime.CleanSign -> {
                // Clean events drop the cached lists of every commodity and pass the original
                // event through with true.
                latestCandlestickMap.clear()
                true to event
            }
        }
    }

    override fun checkLatestData(event: ChannelEvent.Message.History.RealTime): Pair<Boolean, ChannelEvent.Message> {
        // History snapshots go through the same parse-and-merge path as realtime raw data.
        val newDataList = event.dataCollection.map {
            configuration.parser.parse(it)
        }

        return checkAndMergeData(newDataList)
    }

    override fun checkLatestData(event: ChannelEvent.Message.History.Addition): Pair<Boolean, ChannelEvent.Message> {
        val newDataList = event.dataCollection.map {
            configuration.parser.parse(it)
        }

        return checkAndMergeData(newDataList)
    }

    /**
     * Unchanged result: false plus an empty Output of the configured class.
     */
    private fun falseReturn(): Pair<Boolean, ChannelEvent.Message> {
        return false to ChannelEvent.Message.Output(
            configuration.kClass,
            emptyList()
        )
    }

    /**
     * Check and merge old data with new data.
     *
     * Returns true if the data changed, else false.
     */
    private fun checkAndMergeData(newData: List<ChannelEvent.Message.Base>): Pair<Boolean, ChannelEvent.Message> {
        if (newData.isEmpty()) {
            return falseReturn()
        }

        // The whole batch is filed under the commodity key of its first element, so a batch is
        // expected to hold a single commodity.
        val commodityKey = (newData.first() as CandleStick).commKey

        val cacheData = latestCandlestickMap[commodityKey] ?: emptyList()
        // An absent or empty cached list takes the new batch as it is, with no minute grouping or
        // sorting.
        if (cacheData.lastOrNull() == null) {
            latestCandlestickMap[commodityKey] = newData

            return true to ChannelEvent.Message.Output(
                configuration.kClass,
                newData
            )
        }

        // The merged list is stored only when mergeData reports a change; otherwise mergeData is
        // the old list, which the Output still carries.
        val (isMerged, mergeData) = mergeData(cacheData, newData)

        if (isMerged) {
            latestCandlestickMap[commodityKey] = mergeData
        }

        return isMerged to ChannelEvent.Message.Output(
            configuration.kClass,
            mergeData
        )
    }

    /**
     * Merge old data with new data.
     *
     * If new data is empty, return old data with false.
     * If old data is empty, return new data with true.
     * Data is grouped by minute; for a minute with several entries the one with the latest time is kept.
     * If any minute had several entries or the merged data is larger than old data, return merged data with true,
     * else old data with false.
     */
    private fun mergeData(
        oldData: List<ChannelEvent.Message.Base>,
        newData: List<ChannelEvent.Message.Base>
    ): Pair<Boolean, List<ChannelEvent.Message.Base>> {
        if (newData.isEmpty()) {
            return false to oldData
        }
        if (oldData.isEmpty()) {
            return true to newData
        }

        // new data first, so it wins over old data with the same time; the output is put back in
        // time order
        val groupByTimeMill: Map<Long?, List<ChannelEvent.Message.Base>> = (newData.asSequence() + oldData)
            .groupBy {
                (it as CandleStick).timeMilli?.zeroToMinutes()
            }

        // Set when any minute holds more than one entry, so replacing an old candle with a newer
        // one in the same minute counts as a change even though the list size stays the same.
        var isDataTypeChange = false
        val mergeDataList = groupByTimeMill.mapNotNull { (timeMinute, dataGroup) ->
            timeMinute?.let {
                when {
                    dataGroup.size > 1 -> {
                        isDataTypeChange = true
                        // maxBy keeps the first of equal maxima, and new data comes first in the
                        // sequence, so on a tied time the new entry wins; e.g. old 10:00:30 and
                        // new 10:00:45 share minute 10:00 and the new one is kept.
                        dataGroup.maxBy {
                            (it as CandleStick).timeMilli ?: Long.MIN_VALUE
                        }
                    }

                    dataGroup.size == 1 -> dataGroup.first()
                    else -> null
                }
            }
        }.sortedBy { (it as CandleStick).timeMilli }

        // E.g. old data covers 3 minutes and new data adds a fourth, giving 4 > 3 and true; a
        // batch with no timed entries merges to nothing and the old list is kept with false.
        return if (mergeDataList.size > oldData.size || isDataTypeChange) {
            true to mergeDataList
        } else {
            false to oldData
        }
    }

    override fun onReceiveReference(event: ChannelEvent.Message.Base): Pair<Boolean, ChannelEvent.Message> {
        return when (event) {
            is FuturesCalculation -> {
                val commKey = event.commKey
                // Sorted by time so that the last element is the newest candle.
                val cacheData = latestCandlestickMap[commKey]?.sortedBy {
                    (it as CandleStick).timeMilli
                }

                val last = cacheData?.lastOrNull() as? CandleStick

                // a reference in the same minute as the last candlestick updates it, otherwise a new one is appended
                val isInLastMinute = if (last != null) {
                    // A missing tick time or candle time leaves the cache untouched and returns
                    // the event with false.
                    val tickTimeMilli = event.timeTick ?: return false to event
                    val lastTimeMilli = last.timeMilli ?: return false to event
                    // Compares whole-minute indices; e.g. last 120500 ms and tick 179000 ms are
                    // both minute 2, giving 0, so they share a minute. A tick from an earlier
                    // minute gives a negative difference and also enters this branch.
                    if ((tickTimeMilli / 60000) - (lastTimeMilli / 60000) < 1) {
                        // A tick that is not newer than the last candle, including one from an
                        // earlier minute, is ignored.
                        if (lastTimeMilli >= tickTimeMilli) {
                            return false to event
                        }
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }

                val mergeCacheData = if (last != null && isInLastMinute) {
                    // A missing price leaves the other price to decide the high or low.
                    val mergeCandleStick = last.copy(
                        serialNumber = event.serialNumber,
                        highPrice = listOfNotNull(last.highPrice, event.closePrice).maxOrNull(),
                        lowPrice = listOfNotNull(last.lowPrice, event.closePrice).minOrNull(),
                        tickQuantity = (last.tickQuantity ?: 0) + (event.tickQuantity ?: 0),
                        closePrice = event.closePrice,
                        totalQuantity = event.totalQuantity?.toLong(),
                        timeMilli = event.timeTick
                    )
                    // Replaces the final element in a copy, leaving the previously stored list
                    // unchanged.
                    cacheData.toMutableList().apply {
                        set(size - 1, mergeCandleStick)
                    }
                } else {
                    // A new candle opens, highs, lows and closes at the tick's close price, and
                    // its index continues from the last candle or starts at 0.
                    val mergeCandleStick = CandleStick(
                        serialNumber = event.serialNumber,
                        index = last?.index?.plus(1) ?: 0,
                        commKey = event.commKey,
                        timeTick = 1, // assign ignore value
                        openPrice = event.closePrice,
                        highPrice = event.closePrice,
                        lowPrice = event.closePrice,
                        tickQuantity = event.tickQuantity,
                        closePrice = event.closePrice,
                        totalQuantity = event.totalQuantity?.toLong(),
                        timeMilli = event.timeTick
                    )
                    // cacheData is null when nothing was cached for this commodity, so the new
                    // candle starts a fresh list.
                    cacheData?.plus(mergeCandleStick) ?: listOf(mergeCandleStick)
                }
                latestCandlestickMap[commKey] = mergeCacheData

                // Reads the stored list back and sorts a copy for the Output; the stored list
                // itself stays in insertion order.
                latestCandlestickMap[commKey]?.sortedBy {
                    (it as CandleStick).timeMilli
                }?.let {
                    true to ChannelEvent.Message.Output(
                        configuration.kClass,
                        it
                    )
                } ?: (false to event)
            }

            else -> false to event
        }
    }

    /**
     * Empties the cache for every commodity.
     */
    override fun onDataClear() {
        latestCandlestickMap.clear()
    }
}
