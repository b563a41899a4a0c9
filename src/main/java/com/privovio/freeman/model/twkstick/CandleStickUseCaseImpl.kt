/*
 * Bridges the day/night use case to the candle-stick use case interface. Market changes are
 * forwarded to the day/night use case on the injected dispatcher. Chart state is derived by
 * mapping the day/night candle-stick flow, so emissions follow that upstream flow one for one.
 */
package com.privovio.freeman.model.twkstick

import com.privovio.freeman.model.additionalinformation.amplitude.LevelOverObj
import com.privovio.freeman.model.additionalinformation.candlestick.ChartDataState
import com.privovio.freeman.model.additionalinformation.candlestick.KStickDataState
import com.privovio.freeman.model.daynight.DayNightUseCase
import com.privovio.freeman.model.market.KStickData
import com.privovio.freeman.old.datacore.BreakingInfo
import com.privovio.freeman.old.datacore.MarketType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 台股K線的話, 狀態與資訊的UseCase
 */
class CandleStickUseCaseImpl(
    private val dayNightUseCase: DayNightUseCase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : CandleStickUseCase {

    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling its siblings or the
     * scope.
     */
    private val computeScope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    override suspend fun setMarketType(marketType: MarketType) {
        // The caller suspends until the day/night use case finishes, and that work runs on the
        // injected dispatcher, which defaults to Dispatchers.Default.
        return withContext(dispatcher) {
            this@CandleStickUseCaseImpl.dayNightUseCase.setMarketType(marketType)
        }
    }

    override val upLevelOverObjListFlow: Flow<List<LevelOverObj>>
        get() = TODO("Not yet implemented")

    override val downLevelOverObjListFlow: Flow<List<LevelOverObj>>
        get() = TODO("Not yet implemented")

    /**
     * Because this is a getter, each access calls getCandleStickFlow again and wraps it in a new
     * mapped flow. The when has no else branch, so Success and CleanData are the only states.
     * Success lists go through genChartDataTypeList, while CleanData passes on as
     * ChartDataState.CleanData.
     */
    override val chartDataTypeFlow: Flow<ChartDataState>
        get() = dayNightUseCase.getCandleStickFlow().map { kStickDataState ->
            when (kStickDataState) {
                is KStickDataState.Success -> genChartDataTypeList(kStickDataList = kStickDataState.dataList)
                is KStickDataState.CleanData -> ChartDataState.CleanData
            }
        }

    fun genChartDataTypeList(kStickDataList: List<KStickData>): ChartDataState.Success {

        TODO()
    }

    override val breakInfoFlow: Flow<BreakingInfo>
        get() = TODO("Not yet implemented")


}
