package com.privovio.freeman.model.daynight

import com.privovio.freeman.model.additionalinformation.candlestick.KStickDataState
import com.privovio.freeman.model.common.Commodity
import com.privovio.freeman.model.common.NearFiveDayAmplitude
import com.privovio.freeman.old.datacore.MarketType
import kotlinx.coroutines.flow.Flow

/**
 * 商品即時資訊(日夜盤)
 */
interface DayNightUseCase {

    /** 設定市場類型 */
    suspend fun setMarketType(marketType: MarketType)

    /** 取得近五日振幅 */
    fun getNearFiveDayAmplitudeFlow(): Flow<List<NearFiveDayAmplitude>>

    /** 取得Freeman輔助線資訊 */
    fun getAmplitudeFlow(): Flow<AmplitudeObject>

    /** 取得Freeman輔助線資訊(近一週) */
    suspend fun getWeekAmplitudeFlow(): Flow<WeekAmplitudeObject>

    /** 取得期貨資訊 */
    fun getFuturesCommodityFlow(): Flow<Commodity>

    /** 商品K棒 */
    fun getCandleStickFlow(): Flow<KStickDataState>

}
