package com.privovio.freeman.model.common

import com.privovio.freeman.model.additionalinformation.amplitude.FreemanAmplitude
import com.privovio.freeman.model.additionalinformation.candlestick.KStickDataState
import kotlinx.coroutines.flow.Flow

/**
 * 共用資訊
 */
interface CommonUseCase {

    /** 取得TXF1的最新K棒資訊 */
    suspend fun getTXF1Flow(): Flow<KStickDataState>

    /** 取得TXF1輔助線資訊 */
    suspend fun getAmplitudeFlow(): Flow<List<FreemanAmplitude>>

    /** 取得近五日振幅 */
    suspend fun getNearFiveDayAmplitude(): Flow<List<NearFiveDayAmplitude>>

    /** 取得期貨資訊 */
    suspend fun getFuturesCommodityFlow(): Flow<Commodity>

    /** 取得期貨盤後資訊 */
    suspend fun getFuturesCommodityNightFlow(): Flow<Commodity>

    /** 取得盤後 TXF1的最新K棒資訊 */
    suspend fun getTXF1PMFlow(): Flow<KStickDataState>

    /** 取得盤後 近五日振幅 */
    suspend fun getNearFiveDayAmplitudePM(): Flow<List<NearFiveDayAmplitude>>
}
