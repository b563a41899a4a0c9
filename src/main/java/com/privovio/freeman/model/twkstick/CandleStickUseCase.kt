package com.privovio.freeman.model.twkstick

import com.privovio.freeman.model.additionalinformation.amplitude.LevelOverObj
import com.privovio.freeman.model.additionalinformation.candlestick.ChartDataState
import com.privovio.freeman.old.datacore.BreakingInfo
import com.privovio.freeman.old.datacore.MarketType
import kotlinx.coroutines.flow.Flow

/**
 * K線的狀態與資訊 use case
 */
interface CandleStickUseCase {
    /**
     * 重新設定市場
     */
    suspend fun setMarketType(marketType: MarketType)

    /**
     * 取得向上突破情形
     */
    val upLevelOverObjListFlow: Flow<List<LevelOverObj>>

    /**
     * 取得向下突破情形
     */
    val downLevelOverObjListFlow: Flow<List<LevelOverObj>>

    /**
     * 取得特定頻道的K線列表
     */
    val chartDataTypeFlow: Flow<ChartDataState>

    /**
     * 圖表突破multi件的資訊
     */
    val breakInfoFlow: Flow<BreakingInfo>
}
