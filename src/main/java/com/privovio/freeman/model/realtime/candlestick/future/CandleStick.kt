package com.privovio.freeman.model.realtime.candlestick.future

import com.privovio.additionalinformation.model.vo.ChannelEvent

/**
 * 蠟燭線Entity
 *
 * open = openPrice
 * high = highPrice
 * low = lowPrice
 * close = closePrice
 *
 * @property timeMilli Tick Timestamp  Millisecond
 */
data class CandleStick(
    val serialNumber: Int?,
    val index: Int?,
    val commKey: String,
    val timeTick: Int?,
    val openPrice: Double?,
    val highPrice: Double?,
    val lowPrice: Double?,
    val tickQuantity: Int?,
    val closePrice: Double?,
    val totalQuantity: Long?,
    val timeMilli: Long?,
) : ChannelEvent.Message.Base() {

    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        // Other message types use the base ordering.
        return if (other is CandleStick) {
            // A null timeMilli on this side sorts first, and equal to another null one.
            val millisecond = timeMilli ?: return if (other.timeMilli == null) 0 else -1
            // A null timeMilli on the other candle sorts it after this one.
            val otherMillisecond = other.timeMilli ?: return 1
            when {
                millisecond > otherMillisecond -> 1
                millisecond < otherMillisecond -> -1
                else -> 0
            }
        } else super.compareTo(other)
    }

    companion object {
        const val DATA_TYPE = "CandlestickChartTick<FuturesCommodity,FuturesTick>"
    }
}
