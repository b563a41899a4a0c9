package com.privovio.freeman.model.twkstick

import com.privovio.freeman.model.market.KStickData

/**
 * K線的狀態
 */
sealed class CandleStickStatus {

    /**
     * 清除目前K線數據
     */
    object ClearData : CandleStickStatus()

    /**
     * 有資料
     */
    data class CandleStickData(
        val candleStickList: List<KStickData>,
    ) : CandleStickStatus()
}
