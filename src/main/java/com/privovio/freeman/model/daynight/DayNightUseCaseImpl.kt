/*
 * Switches each market data stream between a day source and a night source according to one shared
 * market type. setMarketType sends into a conflated broadcast channel, and initMarketTypeFlow
 * turns that channel into a single shared flow. The candlestick, futures commodity, amplitude and
 * near-five-day getters each map that flow with transformLatest, so a new market type cancels
 * collection of the previous source and starts the matching one. The amplitude getters pick one
 * entry from the common amplitude list and copy it into an object with no null fields. An update
 * is dropped when any required field is null. The week getter ignores the market type and always
 * looks up WEEK_COMM_KEY.
 */
package com.privovio.freeman.model.daynight

import com.privovio.freeman.WEEK_COMM_KEY
import com.privovio.freeman.model.additionalinformation.candlestick.KStickDataState
import com.privovio.freeman.model.common.Commodity
import com.privovio.freeman.model.common.CommonUseCase
import com.privovio.freeman.model.common.NearFiveDayAmplitude
import com.privovio.freeman.old.datacore.MarketType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

/**
 * @param commonUseCase 共用的 UseCase
 * @param marketTypeBroadcastChannel 讓外面通知要依照哪個[MarketType]回傳行情
 * @param dispatcher 切換使用的執行緒
 */
class DayNightUseCaseImpl(
    private val commonUseCase: CommonUseCase,
    private val marketTypeBroadcastChannel: BroadcastChannel<MarketType> = BroadcastChannel(
        Channel.CONFLATED
    ),
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : DayNightUseCase {

    /**
     * 計算用的 coroutine scope
     */
    private val computeScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Property initializers run in declaration order. This must stay below computeScope, which
     * shareIn needs when it runs here.
     */
    private val marketTypeFlow: Flow<MarketType> = initMarketTypeFlow()

    /**
     * Emits from the day candlestick source for Day and from the night source for Night. When the
     * market type changes, transformLatest cancels the running emitAll, so only one source is
     * collected at a time.
     */
    override fun getCandleStickFlow(): Flow<KStickDataState> {
        return marketTypeFlow.transformLatest { marketType ->
            when (marketType) {
                MarketType.Day -> {
                    emitAll(commonUseCase.getTXF1Flow())
                }
                MarketType.Night -> {
                    emitAll(commonUseCase.getTXF1PMFlow())
                }
            }
        }
    }

    /**
     * Uses the same day/night switch as the candlestick getter, choosing between the day and night
     * commodity quote flows.
     */
    override fun getFuturesCommodityFlow(): Flow<Commodity> {
        return marketTypeFlow.transformLatest { marketType ->
            when (marketType) {
                MarketType.Day -> {
                    emitAll(commonUseCase.getFuturesCommodityFlow())
                }
                MarketType.Night -> {
                    emitAll(commonUseCase.getFuturesCommodityNightFlow())
                }
            }
        }
    }

    /**
     * For each amplitude list, takes the first entry whose commKey equals the current market
     * type's commKey. If no entry matches, or any required field is null, nothing is emitted for
     * that list and collectors keep the last value. Example: the market is Night and a list holds
     * a day entry and a night entry; only the night entry is used, and if its nowPrice is null
     * that list produces no emission.
     */
    override fun getAmplitudeFlow(): Flow<AmplitudeObject> {
        // getAmplitudeFlow is collected again for every new market type, because transformLatest
        // cancels the previous inner collect first.
        return marketTypeFlow.transformLatest { marketType ->
            commonUseCase.getAmplitudeFlow().collect { amplitudeObjectList ->
                //根據市場狀態, 取得對應的振幅
                val amplitudeObject = amplitudeObjectList
                    .firstOrNull { amplitudeObject ->
                        amplitudeObject.commKey == marketType.commKey
                    } ?: return@collect

                //強制不能有空值
                val upOuterHomeRunLevelPrice = amplitudeObject.upOuterHomeRunLevelPrice
                    ?: return@collect
                // Each return@collect only abandons the current list; collection continues, and
                // the next list from getAmplitudeFlow is still processed.
                val upHomeRunLevelPrice = amplitudeObject.upHomeRunLevelPrice
                    ?: return@collect
                val upThreeBaseLevelPrice = amplitudeObject.upThreeBaseLevelPrice
                    ?: return@collect
                val upTwoBaseLevelPrice = amplitudeObject.upTwoBaseLevelPrice
                    ?: return@collect
                val upOneBaseLevelPrice = amplitudeObject.upOneBaseLevelPrice
                    ?: return@collect
                val downOuterHomeRunLevelPrice = amplitudeObject.downOuterHomeRunLevelPrice
                    ?: return@collect
                val downHomeRunLevelPrice = amplitudeObject.downHomeRunLevelPrice
                    ?: return@collect
                val downThreeBaseLevelPrice = amplitudeObject.downThreeBaseLevelPrice
                    ?: return@collect
                val downTwoBaseLevelPrice = amplitudeObject.downTwoBaseLevelPrice
                    ?: return@collect
                val downOneBaseLevelPrice = amplitudeObject.downOneBaseLevelPrice
                    ?: return@collect
                val nowPrice = amplitudeObject.nowPrice
                    ?: return@collect
                val todayAmplitude = amplitudeObject.todayAmplitude
                    ?: return@collect
                val timeTick = amplitudeObject.timeTick
                    ?: return@collect

                // commKey comes from the matched entry, so it always equals marketType.commKey.
                // Every other field is a non-null value checked above.
                val freemanAmplitudeObject = AmplitudeObject(
                    commKey = amplitudeObject.commKey,
                    upOuterHomeRunLevelPrice = upOuterHomeRunLevelPrice,
                    upHomeRunLevelPrice = upHomeRunLevelPrice,
                    upThreeBaseLevelPrice = upThreeBaseLevelPrice,
                    upTwoBaseLevelPrice = upTwoBaseLevelPrice,
                    upOneBaseLevelPrice = upOneBaseLevelPrice,
                    downOuterHomeRunLevelPrice = downOuterHomeRunLevelPrice,
                    downHomeRunLevelPrice = downHomeRunLevelPrice,
                    downThreeBaseLevelPrice = downThreeBaseLevelPrice,
                    downTwoBaseLevelPrice = downTwoBaseLevelPrice,
                    downOneBaseLevelPrice = downOneBaseLevelPrice,
                    nowPrice = nowPrice,
                    todayAmplitude = todayAmplitude,
                    timeTick = timeTick
                )
                // Emitting inside collect is allowed because the inner collect runs in the
                // transformLatest coroutine, not in a separate one.
                emit(freemanAmplitudeObject)
            }
        }
    }

    /**
     * Nothing suspends here; the method only builds a cold flow. Each collector starts its own
     * collection of getAmplitudeFlow, and setMarketType never affects this flow because
     * marketTypeFlow is not used.
     */
    override suspend fun getWeekAmplitudeFlow(): Flow<WeekAmplitudeObject> {
        return flow {
            commonUseCase.getAmplitudeFlow().collect { amplitudeObjectList ->
                val amplitudeObject = amplitudeObjectList
                    .firstOrNull { amplitudeObject ->
                        amplitudeObject.commKey == WEEK_COMM_KEY
                    } ?: return@collect

                //強制不能有空值
                val upOuterHomeRunLevelPrice = amplitudeObject.upOuterHomeRunLevelPrice
                    ?: return@collect
                val upHomeRunLevelPrice = amplitudeObject.upHomeRunLevelPrice
                    ?: return@collect
                val upThreeBaseLevelPrice = amplitudeObject.upThreeBaseLevelPrice
                    ?: return@collect
                val upTwoBaseLevelPrice = amplitudeObject.upTwoBaseLevelPrice
                    ?: return@collect
                val upOneBaseLevelPrice = amplitudeObject.upOneBaseLevelPrice
                    ?: return@collect
                val downOuterHomeRunLevelPrice = amplitudeObject.downOuterHomeRunLevelPrice
                    ?: return@collect
                val downHomeRunLevelPrice = amplitudeObject.downHomeRunLevelPrice
                    ?: return@collect
                val downThreeBaseLevelPrice = amplitudeObject.downThreeBaseLevelPrice
                    ?: return@collect
                val downTwoBaseLevelPrice = amplitudeObject.downTwoBaseLevelPrice
                    ?: return@collect
                val downOneBaseLevelPrice = amplitudeObject.downOneBaseLevelPrice
                    ?: return@collect
                val nowPrice = amplitudeObject.nowPrice
                    ?: return@collect
                val todayAmplitude = amplitudeObject.todayAmplitude
                    ?: return@collect
                // Besides the fields the day/night amplitude needs, the week entry must also carry
                // weekAmplitude and weekLowPrice, or the list is skipped.
                val weekAmplitude = amplitudeObject.weekAmplitude
                    ?: return@collect
                val weekLowPrice = amplitudeObject.weekLowPrice
                    ?: return@collect
                val timeTick = amplitudeObject.timeTick
                    ?: return@collect

                // Same copy rule as AmplitudeObject, with the two week fields added.
                val freemanWeekAmplitudeObject = WeekAmplitudeObject(
                    commKey = amplitudeObject.commKey,
                    upOuterHomeRunLevelPrice = upOuterHomeRunLevelPrice,
                    upHomeRunLevelPrice = upHomeRunLevelPrice,
                    upThreeBaseLevelPrice = upThreeBaseLevelPrice,
                    upTwoBaseLevelPrice = upTwoBaseLevelPrice,
                    upOneBaseLevelPrice = upOneBaseLevelPrice,
                    downOuterHomeRunLevelPrice = downOuterHomeRunLevelPrice,
                    downHomeRunLevelPrice = downHomeRunLevelPrice,
                    downThreeBaseLevelPrice = downThreeBaseLevelPrice,
                    downTwoBaseLevelPrice = downTwoBaseLevelPrice,
                    downOneBaseLevelPrice = downOneBaseLevelPrice,
                    nowPrice = nowPrice,
                    todayAmplitude = todayAmplitude,
                    weekAmplitude = weekAmplitude,
                    weekLowPrice = weekLowPrice,
                    timeTick = timeTick
                )
                emit(freemanWeekAmplitudeObject)
            }
        }
    }

    /**
     * Chooses the day or night list of near-five-day amplitudes. Each emitted value is a whole
     * list from the chosen source, passed on unchanged.
     */
    override fun getNearFiveDayAmplitudeFlow(): Flow<List<NearFiveDayAmplitude>> {
        return marketTypeFlow.transformLatest { marketType ->
            when (marketType) {
                MarketType.Day -> {
                    emitAll(commonUseCase.getNearFiveDayAmplitude())
                }
                MarketType.Night -> {
                    emitAll(commonUseCase.getNearFiveDayAmplitudePM())
                }
            }
        }
    }

    /**
     * The send runs on the injected dispatcher. With the default CONFLATED channel it does not
     * wait for a reader, and a newer type replaces an unread older one. Sending the type that is
     * already current restarts nothing, because of distinctUntilChanged.
     */
    override suspend fun setMarketType(marketType: MarketType) {
        withContext(dispatcher) {
            marketTypeBroadcastChannel.send(marketType)
        }
    }

    /**
     * This is the single market-type source for every getter. onStart emits the current market
     * type first, so the flows produce data before any setMarketType call. distinctUntilChanged
     * stops a repeated send of the same type from restarting the inner flows.
     * shareIn(computeScope) shares one upstream collection among all the getters, and replays the
     * latest market type to a getter collected later.
     */
    @Suppress("DEPRECATION_ERROR")
    private fun initMarketTypeFlow(): Flow<MarketType> =
        marketTypeBroadcastChannel
            .asFlow()
            .onStart {
                // SharingStarted.Eagerly starts collection as soon as the class is constructed, so
                // getNowMarketType is evaluated then. It is not evaluated again when a getter is
                // collected later; that getter receives the replayed value instead.
                emit(MarketType.getNowMarketType())
            }
            .distinctUntilChanged()
            .conflate()
            .shareIn(computeScope, SharingStarted.Eagerly, replay = 1)
}
