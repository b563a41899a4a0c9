package com.privovio.freeman.model.realtime

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * 期貨基本檔
 * @param commKey 商品代碼
 * @param name 商品名稱
 * @param referencePrice 參考價
 * @param openTime 交易所異動時間
 */
data class FuturesCommodity(
    val commKey: String,
    val name: String,
    val referencePrice: Double?,
    val openTime: Long?,
) : ChannelEvent.Message.Base() {

    companion object {

        /**
         * 資料型態常數
         */
        const val DATA_TYPE = "FuturesCommodity"
    }

    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        // Always 1 for any other message, including another FuturesCommodity or itself, so this
        // never compares as smaller or equal.
        return 1
    }

}
