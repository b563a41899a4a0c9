package com.privovio.freeman.model.realtime

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * 夜盤期貨基本檔
 * @param commKey 商品代碼
 * @param name 商品名稱
 * @param referencePrice 參考價
 * @param openTime 交易所異動時間
 */
data class FuturesCommodityNight(
    val commKey: String,
    val name: String,
    val referencePrice: Double?,
    val openTime: Long?,
): ChannelEvent.Message.Base() {

    companion object {

        /**
         * 資料型態常數
         */
        const val DATA_TYPE = "FuturesCommodityNight"
    }

    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        // Against another FuturesCommodityNight this always compares as smaller, even an equal
        // copy. Other message types use the base ordering.
        return when (other) {
            is FuturesCommodityNight -> -1
            else -> super.compareTo(other)
        }
    }
}
