/*
 * Keeps, for each commodity key, the latest list of night-session futures candlesticks and merges
 * incoming data into it. Real-time, history and addition messages are parsed with the configured
 * parser, then merged by minute through checkAndMergeData and mergeData. Reference ticks of type
 * FuturesNightCalculation either update or append the last candle in onReceiveReference. Each
 * handler returns a flag saying whether the stored list changed, paired with an Output carrying
 * the list. Clean events and onDataClear empty the map.
 */
package com.privovio.freeman.model.realtime.candlestick.futurenight

import com.privovio.additionalinformation.model.datamanager.AllKey
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.datamanager.TargetKey
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.freeman.extension.zeroToMinutes
import com.privovio.freeman.model.realtime.FuturesNightCalculation
import java.util.concurrent.ConcurrentHashMap

/**
 * 期貨夜間連線內容數據
 */
class CandleStickDataManagerNight internal constructor(
    private val configuration: SubscriptionConfiguration
) : MultipleDataManager() {

    /**
     * Maps each commKey to that commodity's candles, last one latest; lists are replaced as a
     * whole, never changed in place.
     */
    private val latestCandlestickMap: ConcurrentHashMap<String,
            List<ChannelEvent.Message.Base>> by lazy {
        ConcurrentHashMap()
    }

    override fun getAllCache(key: AllKey): List<Cache> {
        return latestCandlestickMap.values.map {
            Cache.Multiple(it)
        }
    }

    override fun getLatestCache(key: TargetKey): Cache {
        // The target is looked up as a commKey; an unknown key gives Cache.None.
        val latestCandlesticks = latestCandlestickMap[key.param.target]?.let {
            Cache.Multiple(it)
        }
        return latestCandlesticks ?: Cache.None
    }

    override fun checkLatestData(
        event: ChannelEvent.Message.RealTime
    ): Pair<Boolean, ChannelEvent.Message> {
        return when (event) {
            is ChannelEvent.Message.RealTime.CleanSign,
            is ChannelEvent.Message.RealTime.CleanData -> {
                // Both clean events drop every commodity's candles and report a change carrying
                // the event itself.
                latestCandlestickMap.clear()
                true to event
            }
            is ChannelEvent.Message.RealTime.RawData -> {
                val realTimeData: List<ChannelEvent.Message.Base> = event
                    .dataCollection.map { configuration.parser.parse(it) }
                checkAndMergeData(realTimeData)
            }
        }
    }

    override fun checkLatestData(
        event: ChannelEvent.Message.History.RealTime
    ): Pair<Boolean, ChannelEvent.Message> {
        val historyData: List<ChannelEvent.Message.Base> = event
            .dataCollection
            .map { configuration.parser.parse(it) }
        return checkAndMergeData(historyData)
    }

    override fun checkLatestData(
        event: ChannelEvent.Message.History.Addition
    ): Pair<Boolean, ChannelEvent.Message> {
        val addData: List<ChannelEvent.Message.Base> = event
            .dataCollection.map { configuration.parser.parse(it) }
        return checkAndMergeData(addData)
    }

    private fun falseReturn(): Pair<Boolean, ChannelEvent.Message> {
        return false to ChannelEvent.Message.Output(
            dataKClass = configuration.kClass,
            dataCollection = listOf()
        )
    }

    private fun checkAndMergeData(newData: List<ChannelEvent.Message.Base>): Pair<Boolean, ChannelEvent.Message> {
        if (newData.isEmpty()) return falseReturn()
        // The whole batch is stored under the first element's commKey, so a batch is expected to
        // hold one commodity.
        val commKey = (newData.first() as CandleStickNight).commKey
        // last element is latest
        val oldData = latestCandlestickMap[commKey] ?: emptyList()
        // With nothing stored yet, the batch is kept in the order received and always reported as
        // a change.
        if (oldData.lastOrNull() == null) {
            latestCandlestickMap[commKey] = newData
            return true to ChannelEvent.Message.Output(
                dataKClass = configuration.kClass,
                dataCollection = newData
            )
        }

        val (isNewOrChanged: Boolean, outputs: List<ChannelEvent.Message.Base>) = mergeData(
            oldData = oldData,
            newData = newData
        )
        // The map is written only on change; otherwise outputs is the old list, so the Output
        // still carries the stored candles.
        if (isNewOrChanged) {
            latestCandlestickMap[commKey] = outputs
        }

        return isNewOrChanged to ChannelEvent.Message.Output(
            dataKClass = configuration.kClass,
            dataCollection = outputs
        )
    }

    private fun mergeData(
        oldData: List<ChannelEvent.Message.Base>,
        newData: List<ChannelEvent.Message.Base>,
    ): Pair<Boolean, List<ChannelEvent.Message.Base>> {
        var isUpdate = false
        if (newData.isEmpty()) return false to oldData
        if (oldData.isEmpty()) return true to newData

        // New data comes before old data, so on equal timeMilli maxByOrNull keeps the new entry;
        // the output is put back in time order.
        val groups = (newData.asSequence() + oldData).groupBy {
            (it as CandleStickNight).timeMilli?.zeroToMinutes()
        }

        // Groups are keyed by timeMilli passed through zeroToMinutes; candles whose timeMilli is
        // null have a null key and are dropped. Within a shared key the largest timeMilli wins,
        // and on a tie the new entry wins because it comes first.
        val outputs = groups.mapNotNull { (minutesMilli, group: List<ChannelEvent.Message.Base>) ->
            if (minutesMilli == null) return@mapNotNull null

            // Avoid duplication, use the latest time one
            if (group.size > 1) {
                // Determine using timeMilli
                val latest = group.maxByOrNull { (it as CandleStickNight).timeMilli ?: Long.MIN_VALUE }
                // Any key collision counts as an update, even when a candle identical to the
                // stored one is sent again.
                isUpdate = true
                latest
            } else if (group.size == 1) {
                group.first()
            } else null
        }.sortedBy { (it as CandleStickNight).timeMilli }

        // For example, 3 stored candles plus 2 new ones with fresh keys give 5 outputs, which is
        // more than 3, so the result is true. Resending the same 3 gives 3 outputs, but the
        // collisions set isUpdate, so it is also true.
        return if (outputs.size > oldData.size || isUpdate) {
            true to outputs
        } else {
            false to oldData
        }
    }

    override fun onReceiveReference(
        event: ChannelEvent.Message.Base
    ): Pair<Boolean, ChannelEvent.Message> {
        // Other event types pass through untouched and report no change.
        if (event !is FuturesNightCalculation) return false to event

        val commKey = event.commKey
        // last element is latest, sort for safety
        val oldData = latestCandlestickMap[commKey]?.sortedBy { (it as CandleStickNight).timeMilli }
        val oldLast = oldData?.lastOrNull() as? CandleStickNight

        // Suppose to be merged if in the same minute then replace
        val merged: CandleStickNight? = oldLast?.let {
            val tickTimeMilli = event.timeTick ?: return false to event
            val lastTimeMilli = it.timeMilli ?: return false to event
            // Integer division by 60000 compares whole minutes since the epoch: a tick at 125000
            // against a last candle at 119000 gives 2 - 1 = 1, so a new candle is created. Older
            // minutes give a negative value and fall into the same-minute branch.
            val diffMinutes = tickTimeMilli / (60 * 1000) - lastTimeMilli / (60 * 1000)
            // This check discards ticks that are older than the last candle or equal to it.
            if (diffMinutes < 1L) {
                // In the same minute, replace the latest one
                // If up to date, discard
                if (lastTimeMilli >= tickTimeMilli) return false to event
                // The open price is kept, high and low are widened by the tick's close, tick
                // quantities are summed, and close, total quantity and time come from the tick.
                it.copy(
                    event.serialNumber,
                    highPrice = listOfNotNull(it.highPrice, event.closePrice).maxOrNull(),
                    lowPrice = listOfNotNull(it.lowPrice, event.closePrice).minOrNull(),
                    tickQuantity = (it.tickQuantity ?: 0) + (event.tickQuantity ?: 0),
                    closePrice = event.closePrice,
                    totalQuantity = event.totalQuantity?.toLong(),
                    timeMilli = event.timeTick
                )
            } else null
        }

        if (merged != null) {
            // oldData is non-null here because merged exists only when oldLast does; its last
            // element is swapped for the merged candle.
            val replacement: List<ChannelEvent.Message.Base> = oldData.toMutableList().apply {
                this[this.lastIndex] = merged
            }
            latestCandlestickMap[commKey] = replacement
        } else {
            // A new candlestick: open, high, low and close all start at the tick's close price
            val created = CandleStickNight(
                event.serialNumber,
                oldLast?.index?.plus(1) ?: 0,
                event.commKey,
                1,
                event.closePrice,
                event.closePrice,
                event.closePrice,
                event.tickQuantity,
                event.closePrice,
                event.totalQuantity?.toLong(),
                event.timeTick
            )
            // The new candle is appended to the time-sorted copy, or starts a fresh list.
            latestCandlestickMap[commKey] = oldData?.plus(created) ?: listOf(created)
        }

        val latestCandlesticks = latestCandlestickMap[commKey] ?: return false to event
        return true to ChannelEvent.Message.Output(
            dataKClass = configuration.kClass,
            dataCollection = latestCandlesticks
        )
    }

    /**
     * Drops every commodity's stored candles.
     */
    override fun onDataClear() {
        latestCandlestickMap.clear()
    }
}
