/*
 * Turns the raw channel event streams from RealtimeUseCase into typed flows of candlesticks,
 * commodity details, amplitude lists and five-day ranges. Each method asks the wrapped use case
 * for one upstream flow and maps it lazily, so no work runs until a collector subscribes. The
 * candlestick and amplitude methods use scan, which keeps the last result as a cache, while the
 * commodity and five-day methods map each event on its own. Entries with a required field that is
 * null are dropped one by one rather than failing the whole event.
 */
package com.privovio.freeman.model.common

import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.freeman.model.additionalinformation.amplitude.FreemanAmplitude
import com.privovio.freeman.model.additionalinformation.amplitude.NearFiveDayAmplitudeTX
import com.privovio.freeman.model.additionalinformation.amplitude.NearFiveDayAmplitudeTXPM
import com.privovio.freeman.model.additionalinformation.candlestick.KStickDataState
import com.privovio.freeman.model.market.KStickData
import com.privovio.freeman.model.realtime.FuturesCommodity
import com.privovio.freeman.model.realtime.FuturesCommodityNight
import com.privovio.freeman.model.realtime.RealtimeUseCase
import com.privovio.freeman.model.realtime.candlestick.future.CandleStick
import com.privovio.freeman.model.realtime.candlestick.futurenight.CandleStickNight
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.scan

/**
 * The dispatcher defaults to Dispatchers.Default and can be swapped, for example for a test
 * dispatcher.
 */
class CommonUseCaseImpl(
    private val realtimeUseCase: RealtimeUseCase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : CommonUseCase {
    /**
     * withContext only covers building and returning the Flow; the scan below runs in whatever
     * context collects it.
     */
    override suspend fun getTXF1Flow(): Flow<KStickDataState> = withContext(dispatcher) {
        // scan emits its initial value as soon as collection starts, so collectors first see
        // CleanData before any upstream event. It then emits once per upstream event, even when
        // the cached state is passed on unchanged.
        realtimeUseCase.getTXF1Flow().scan(
            initial = KStickDataState.CleanData as KStickDataState,
            operation = { cache, value ->
                when (value) {
                    is ChannelEvent.Message.Output -> {
                        // Each Output replaces the cached state rather than adding to it. For
                        // example, three CandleStick entries where one has a null low price give
                        // Success with two sticks. An Output with no CandleStick entries gives
                        // Success with an empty list.
                        val sticks =
                            value.collection.mapNotNull { kStick ->
                                when (kStick) {
                                    is CandleStick -> {
                                        // Every price and the tick fields must be non-null; the
                                        // first null skips just this entry via return@mapNotNull.
                                        KStickData(
                                            closePr = kStick.closePrice?.toInt() ?: return@mapNotNull null,
                                            openPr = kStick.openPrice?.toInt() ?: return@mapNotNull null,
                                            highPr = kStick.highPrice?.toInt() ?: return@mapNotNull null,
                                            lowPr = kStick.lowPrice?.toInt() ?: return@mapNotNull null,
                                            tickQty = kStick.tickQuantity
                                                ?: return@mapNotNull null,
                                            timeTick = kStick.timeMilli ?: return@mapNotNull null
                                        )
                                    }
                                    else -> {
                                        // Any entry that is not a CandleStick is left out of the
                                        // list.
                                        null
                                    }
                                }
                            }
                        // A Success built from an empty list is still emitted, so it is not the
                        // same as CleanData.
                        KStickDataState.Success(sticks)
                    }
                    is ChannelEvent.Message.RealTime.CleanData -> KStickDataState.CleanData
                    else -> cache
                }
            }
        )
    }

    /**
     * Same state machine as getTXF1Flow, but only CandleStickNight entries are turned into sticks.
     */
    override suspend fun getTXF1PMFlow(): Flow<KStickDataState> = withContext(dispatcher) {
        realtimeUseCase.getTXF1Flow().scan(
            initial = KStickDataState.CleanData as KStickDataState,
            operation = { cache, value ->
                when (value) {
                    is ChannelEvent.Message.Output -> {
                        val sticks =
                            value.collection.mapNotNull { kStick ->
                                when (kStick) {
                                    is CandleStickNight -> {
                                        KStickData(
                                            closePr = kStick.closePrice?.toInt() ?: return@mapNotNull null,
                                            openPr = kStick.openPrice?.toInt() ?: return@mapNotNull null,
                                            highPr = kStick.highPrice?.toInt() ?: return@mapNotNull null,
                                            lowPr = kStick.lowPrice?.toInt() ?: return@mapNotNull null,
                                            tickQty = kStick.tickQuantity
                                                ?: return@mapNotNull null,
                                            timeTick = kStick.timeMilli ?: return@mapNotNull null
                                        )
                                    }
                                    else -> {
                                        null
                                    }
                                }
                            }
                        // Other event types fall through to the cache, and a RealTime.CleanData
                        // event resets the state to CleanData.
                        KStickDataState.Success(sticks)
                    }
                    is ChannelEvent.Message.RealTime.CleanData -> KStickDataState.CleanData
                    else -> cache
                }
            }
        )
    }

    /**
     * There is no initial value here, so nothing is emitted until a usable Output arrives.
     * Non-Output events are dropped, not cached.
     */
    override suspend fun getFuturesCommodityFlow(): Flow<Commodity> = withContext(dispatcher) {
        realtimeUseCase.getFuturesCommodityFlow().mapNotNull { value ->
            when (value) {
                is ChannelEvent.Message.Output -> {
                    // Only the first element of the collection is checked. An empty collection, a
                    // first element of another type, or a null reference price or open time drops
                    // the whole event.
                    val commodity = when (val element = value.collection.firstOrNull()) {
                        is FuturesCommodity -> Commodity(
                            commKey = element.commKey,
                            name = element.name,
                            referencePrice = element.referencePrice ?: return@mapNotNull null,
                            openTime = element.openTime ?: return@mapNotNull null
                        )
                        else -> return@mapNotNull null
                    }
                    commodity
                }
                else -> null
            }
        }
    }

    /**
     * Mirrors getFuturesCommodityFlow on the same upstream, but only accepts a first element of
     * type FuturesCommodityNight.
     */
    override suspend fun getFuturesCommodityNightFlow(): Flow<Commodity> = withContext(dispatcher) {
        realtimeUseCase.getFuturesCommodityFlow().mapNotNull { value ->
            when (value) {
                is ChannelEvent.Message.Output -> {
                    // A FuturesCommodity in first place makes this event yield nothing here, even
                    // though the day flow would emit it.
                    val commodity = when (val element = value.collection.firstOrNull()) {
                        is FuturesCommodityNight -> Commodity(
                            commKey = element.commKey,
                            name = element.name,
                            referencePrice = element.referencePrice ?: return@mapNotNull null,
                            openTime = element.openTime ?: return@mapNotNull null
                        )
                        else -> return@mapNotNull null
                    }
                    commodity
                }
                else -> null
            }
        }
    }

    /**
     * Starts from an empty list, which is emitted first on collection, and re-emits the last list
     * for every event that is not an Output.
     */
    override suspend fun getAmplitudeFlow(): Flow<List<FreemanAmplitude>> = withContext(dispatcher) {
        realtimeUseCase.getAmplitudeFlow().scan(
            initial = emptyList<FreemanAmplitude>(),
            operation = { cache, value ->
                when (value) {
                    is ChannelEvent.Message.Output -> {
                        // The safe cast drops entities that are not FreemanAmplitude. An Output
                        // holding none of them replaces the cached list with an empty one.
                        value.collection.mapNotNull { entity ->
                            entity as? FreemanAmplitude
                        }
                    }
                    else -> cache
                }
            }
        )
    }

    /**
     * Uses map, not scan, so nothing is cached and no initial value is emitted. Any non-Output
     * event emits an empty list, which clears what a collector last showed.
     */
    override suspend fun getNearFiveDayAmplitude(): Flow<List<NearFiveDayAmplitude>> = withContext(dispatcher) {
        realtimeUseCase.getNearFiveDayAmplitude().map { event ->
            when(event) {
                is ChannelEvent.Message.Output -> {
                    // An entity is kept only if all five ranges are non-null. The date is copied
                    // as it is and is not checked.
                    event.collection.mapNotNull { entity ->
                        when (entity) {
                            is NearFiveDayAmplitudeTX -> {
                                NearFiveDayAmplitude(
                                    date = entity.date,
                                    oneDayRange = entity.oneDayRange ?: return@mapNotNull null,
                                    twoDayRange = entity.twoDayRange ?: return@mapNotNull null,
                                    threeDayRange = entity.threeDayRange ?: return@mapNotNull null,
                                    fourDayRange = entity.fourDayRange ?: return@mapNotNull null,
                                    fiveDayRange = entity.fiveDayRange ?: return@mapNotNull null,
                                )
                            }
                            else -> null
                        }
                    }
                }
                else -> emptyList()
            }
        }
    }

    /**
     * Same mapping as getNearFiveDayAmplitude on the same upstream, but it keeps
     * NearFiveDayAmplitudeTXPM entities instead of NearFiveDayAmplitudeTX.
     */
    override suspend fun getNearFiveDayAmplitudePM(): Flow<List<NearFiveDayAmplitude>> = withContext(dispatcher) {
        realtimeUseCase.getNearFiveDayAmplitude().map { event ->
            when(event) {
                is ChannelEvent.Message.Output -> {
                    // The two entity types are converted to the same NearFiveDayAmplitude, so
                    // collectors cannot tell which one an item came from.
                    event.collection.mapNotNull { entity ->
                        when (entity) {
                            is NearFiveDayAmplitudeTXPM -> {
                                NearFiveDayAmplitude(
                                    date = entity.date,
                                    oneDayRange = entity.oneDayRange ?: return@mapNotNull null,
                                    twoDayRange = entity.twoDayRange ?: return@mapNotNull null,
                                    threeDayRange = entity.threeDayRange ?: return@mapNotNull null,
                                    fourDayRange = entity.fourDayRange ?: return@mapNotNull null,
                                    fiveDayRange = entity.fiveDayRange ?: return@mapNotNull null,
                                )
                            }
                            else -> null
                        }
                    }
                }
                else -> emptyList()
            }
        }
    }
}
