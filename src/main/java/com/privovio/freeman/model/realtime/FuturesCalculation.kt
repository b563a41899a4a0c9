package com.privovio.freeman.model.realtime

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * 期貨即時盤後試算
 * @param serialNumber 流水號
 * @param commKey 商品代碼
 * @param openPrice 開盤價
 * @param highPrice 最高價
 * @param lowPrice 最低價
 * @param totalQuantity 成交量 (總)
 * @param tickQuantity 成交量 (單)
 * @param closePrice 成交價
 * @param priceChangedPercentage 漲跌幅
 * @param priceChanged 漲跌
 * @param timeTick 時間戳
 * @param transactionType 多空
 */
data class FuturesCalculation(
    val serialNumber: Int?,
    val commKey: String,
    val openPrice: Double?,
    val highPrice: Double?,
    val lowPrice: Double?,
    val totalQuantity: Int?,
    val tickQuantity: Int?,
    val closePrice: Double?,
    val priceChangedPercentage: Double?,
    val priceChanged: Double?,
    val timeTick: Long?,
    val transactionType: Byte?
): ChannelEvent.Message.Base() {

    companion object {
        /**
         * 資料型態常數
         */
        const val DATA_TYPE = "FuturesCalculation"
    }


    /**
     * Orders by timeTick. A missing own timeTick gives -1, even when the other's is also missing.
     * Otherwise a missing other timeTick returns 1.
     */
    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        return if (other is FuturesCalculation) {
            // The early return inside the argument runs only when this timeTick is non-null, since
            // ?. skips the call on null.
            timeTick
                ?.compareTo(
                    other = (other.timeTick ?: return 1)
                ) ?: -1
        } else {
            super.compareTo(other)
        }
    }
}
