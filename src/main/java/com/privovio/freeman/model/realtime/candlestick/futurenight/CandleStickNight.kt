/*
 * Holds one night-session futures candlestick tick that arrives as a channel message, with
 * nullable price, volume and time fields. Candles of this type are ordered by timeMilli.
 */
package com.privovio.freeman.model.realtime.candlestick.futurenight

import com.privovio.additionalinformation.model.vo.ChannelEvent

data class CandleStickNight(
    val serialNumber: Int?,
    val index: Int?,
    val commKey: String,
    val timeTick: Int?,
    val openPrice: Double?,
    val highPrice: Double?,
    val lowPrice: Double?,
    val tickQuantity: Int?,
    val closePrice: Double?,
    // 商品當日累計量
    val totalQuantity: Long?,
    val timeMilli: Long?
) : ChannelEvent.Message.Base() {
    /**
     * Any message that is not a CandleStickNight uses the base ordering. Otherwise a candle with
     * timeMilli sorts after one without it, and for example 1000 against 2000 gives -1.
     */
    override operator fun compareTo(other: ChannelEvent.Message.Base): Int {
        if (other !is CandleStickNight) return super.compareTo(other)
        // A candle without timeMilli sorts first; two such candles are equal.
        val thisTimeMilliNonNull = this.timeMilli ?: return if (other.timeMilli == null) 0 else -1
        val otherTimeMilliNonNull = other.timeMilli ?: return 1
        return when {
            thisTimeMilliNonNull > otherTimeMilliNonNull -> 1
            thisTimeMilliNonNull < otherTimeMilliNonNull -> -1
            else -> 0
        }
    }

    companion object {
        const val DATA_TYPE = "CandlestickChartTick<FuturesCommodityNight,FuturesTickNight>"
    }
}
