/*
 * Turns channel events from the realtime manager into candlestick chart state and reference
 * prices. Each channel method subscribes to a candlestick class and a calculation class for one
 * key. It folds the events into a running KStickData list with scan and maps that list to
 * KStickDataState. getOutputResult and the two mapping overloads build rows for both sessions. The
 * reference-price methods turn each event into one commodity value, or a blank placeholder.
 */
package com.privovio.freeman.model.additionalinformation.candlestick

import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.freeman.model.market.KStickData
import com.privovio.freeman.model.realtime.FreemanManager
import com.privovio.freeman.model.realtime.FuturesCalculation
import com.privovio.freeman.model.realtime.FuturesCommodity
import com.privovio.freeman.model.realtime.FuturesCommodityNight
import com.privovio.freeman.model.realtime.FuturesNightCalculation
import com.privovio.freeman.model.realtime.candlestick.CandlestickParamImpl
import com.privovio.freeman.model.realtime.candlestick.future.CandleStick
import com.privovio.freeman.model.realtime.candlestick.futurenight.CandleStickNight

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Holds no mutable fields, so the candlestick list exists only inside each returned stream's scan.
 */
class CandleStickRepositoryImpl(
    private val manager: FreemanManager,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CandleStickRepository {

    /**
     * typePair is the future key, then the candlestick type. The key goes to both subscriptions,
     * the type only to the CandleStick one. Output is throttled to the latest state per 250 ms
     * window.
     */
    override fun getDayChannel(typePair: Pair<String, Int>): Flowable<KStickDataState> {
        val (futureKey, candleStickType) = typePair
        // The scan seed and the empty Output added by startWith both reduce to an empty list, so a
        // subscriber sees CleanData before any real data. Work after observeOn runs on the
        // computation scheduler.
        return manager.getChannelEvent(
            CandleStick::class to arrayOf(CandlestickParamImpl(futureKey, candleStickType)),
            FuturesCalculation::class to arrayOf(FuturesCalculationParamImpl(futureKey))
        ).observeOn(
            Schedulers.computation()
        ).startWith(
            ChannelEvent.Message.Output(
                type = CandleStick::class,
                collection = emptyList()
            )
        ).scan(emptyList<KStickData>()) { previous, channelEven ->
            when (channelEven) {
                is ChannelEvent.Message.Output -> {
                    // An Output replaces the whole list with its mapped rows. An Output with no
                    // usable candlestick rows, such as one carrying only other types, keeps the
                    // previous list.
                    getOutputResult(
                        previous,
                        channelEven
                    )
                }
                is ChannelEvent.Message.RealTime.CleanData -> {
                    // A CleanData event empties the list, which the map below turns into
                    // KStickDataState.CleanData. Any other event leaves the list unchanged.
                    emptyList()
                }
                else -> previous
            }
        }.map { result ->
            if (result.isEmpty()) KStickDataState.CleanData else KStickDataState.Success(result)
        }.throttleLatest(
            250,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Same pipeline as getDayChannel but subscribed to CandleStickNight and
     * FuturesNightCalculation.
     */
    override fun getNightChannel(typePair: Pair<String, Int>): Flowable<KStickDataState> {
        val (futureKey, candleStickType) = typePair
        return manager.getChannelEvent(
            CandleStickNight::class to arrayOf(CandlestickParamImpl(futureKey, candleStickType)),
            FuturesNightCalculation::class to arrayOf(FuturesCalculationParamImpl(futureKey))
        ).observeOn(
            Schedulers.computation()
        ).startWith(
            ChannelEvent.Message.Output(
                type = CandleStickNight::class,
                collection = emptyList()
            )
        ).scan(emptyList<KStickData>()) { previous, channelEven ->
            when (channelEven) {
                is ChannelEvent.Message.Output -> {
                    getOutputResult(
                        previous,
                        channelEven
                    )
                }
                is ChannelEvent.Message.RealTime.CleanData -> {
                    emptyList()
                }
                else -> previous
            }
        }.map { result ->
            if (result.isEmpty()) KStickDataState.CleanData else KStickDataState.Success(result)
        }.throttleLatest(
            250,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Each event yields exactly one value, because switchMap here only wraps it in Flowable.just.
     */
    override fun getReferencePriceNight(commKey: String): Flowable<FuturesCommodityNight> {
        return manager.getChannelEvent(
            FuturesCommodityNight::class to arrayOf(FuturesCalculationParamImpl(commKey))
        ).observeOn(
            Schedulers.computation()
        ).switchMap {
            // Non-Output events, and Outputs without a FuturesCommodityNight item, give a
            // placeholder with blank key and name and zero price and open time.
            val referencePrice = when (it) {
                is ChannelEvent.Message.Output -> {
                    var reference = FuturesCommodityNight(
                        commKey = "",
                        name = "",
                        referencePrice = 0.0,
                        openTime = 0
                    )
                    // When one Output holds several matching items, the last one wins and items of
                    // other types are ignored. Example: [A, B] yields a copy of B.
                    it.collection.forEach { commodity ->
                        when (commodity) {
                            is FuturesCommodityNight -> {
                                reference = FuturesCommodityNight(
                                    commKey = commodity.commKey,
                                    name = commodity.name,
                                    referencePrice = commodity.referencePrice,
                                    openTime = commodity.openTime
                                )
                            }
                        }
                    }
                    reference
                }
                else -> {
                    FuturesCommodityNight(
                        commKey = "",
                        name = "",
                        referencePrice = 0.0,
                        openTime = 0
                    )
                }
            }
            Flowable.just(
                referencePrice
            )
        }
    }

    /**
     * Day counterpart of getReferencePriceNight for FuturesCommodity, with the same last-item and
     * placeholder rules.
     */
    override fun getReferencePrice(commKey: String): Flowable<FuturesCommodity> {
        return manager.getChannelEvent(
            FuturesCommodity::class to arrayOf(FuturesCalculationParamImpl(commKey))
        ).observeOn(
            Schedulers.computation()
        ).switchMap {
            val referencePrice = when (it) {
                is ChannelEvent.Message.Output -> {
                    var reference = FuturesCommodity(
                        commKey = "",
                        name = "",
                        referencePrice = 0.0,
                        openTime = 0
                    )
                    it.collection.forEach { commodity ->
                        when (commodity) {
                            is FuturesCommodity -> {
                                reference = FuturesCommodity(
                                    commKey = commodity.commKey,
                                    name = commodity.name,
                                    referencePrice = commodity.referencePrice,
                                    openTime = commodity.openTime
                                )
                            }
                        }
                    }
                    reference
                }
                else -> {
                    FuturesCommodity(
                        commKey = "",
                        name = "",
                        referencePrice = 0.0,
                        openTime = 0
                    )
                }
            }
            Flowable.just(
                referencePrice
            )
        }
    }

    /**
     * Rebuilds the list from one Output rather than appending to it. The result is the new valid
     * rows, or previous unchanged if there are none.
     */
    private fun getOutputResult(
        previous: List<KStickData>,
        output: ChannelEvent.Message.Output
    ): List<KStickData> {
        // Items that are neither candlestick class, or that lack a field, become null and are
        // dropped. Example: three CandleSticks, one with a null lowPrice, give two rows that
        // replace previous.
        val rows = output.collection.map { base ->
            var kStickData: KStickData? = null
            // Smart casts pick the matching mapping overload by the item's class.
            when (base) {
                is CandleStick -> {
                    kStickData = mapCandleStickToKStickData(base)
                }
                is CandleStickNight -> {
                    kStickData = mapCandleStickToKStickData(base)
                }
            }
            kStickData
        }.filterNotNull()
        return if (rows.isNotEmpty()) rows else previous
    }

    /**
     * Returns null if any of the six fields is missing, so a partial candlestick never becomes a
     * row. The prices go through toInt(), while volume and time pass through unchanged.
     */
    private fun mapCandleStickToKStickData(candleStick: CandleStick): KStickData? {
        val closePrice = candleStick.closePrice?.toInt() ?: return null
        val openPrice = candleStick.openPrice?.toInt() ?: return null
        val highPrice = candleStick.highPrice?.toInt() ?: return null
        val lowPrice = candleStick.lowPrice?.toInt() ?: return null
        val volume = candleStick.tickQuantity ?: return null
        val timeMilli = candleStick.timeMilli ?: return null
        return KStickData(
            closePr = closePrice,
            openPr = openPrice,
            highPr = highPrice,
            lowPr = lowPrice,
            tickQty = volume,
            timeTick = timeMilli
        )
    }

    /**
     * Night-session twin of the overload above, with the same null and conversion rules.
     */
    private fun mapCandleStickToKStickData(candleStick: CandleStickNight): KStickData? {
        val closePrice = candleStick.closePrice?.toInt() ?: return null
        val openPrice = candleStick.openPrice?.toInt() ?: return null
        val highPrice = candleStick.highPrice?.toInt() ?: return null
        val lowPrice = candleStick.lowPrice?.toInt() ?: return null
        val volume = candleStick.tickQuantity ?: return null
        val timeMilli = candleStick.timeMilli ?: return null
        return KStickData(
            closePr = closePrice,
            openPr = openPrice,
            highPr = highPrice,
            lowPr = lowPrice,
            tickQty = volume,
            timeTick = timeMilli
        )
    }
}
