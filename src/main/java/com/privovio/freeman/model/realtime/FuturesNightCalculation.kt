/*
 * Holds one night-session futures quote for a commodity key as a channel message, so that quotes
 * of this type sort among themselves by timeTick.
 */
package com.privovio.freeman.model.realtime

import com.privovio.additionalinformation.model.vo.ChannelEvent

data class FuturesNightCalculation(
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
        const val DATA_TYPE = "FuturesNightCalculation"
    }

    /**
     * Compares by timeTick. A null timeTick on this returns -1 even when the other's is also null.
     * A value of 5 against a null returns 1, and 5 against 7 returns -1. Any other message type is
     * left to the base comparison.
     */
    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        return if(other is FuturesNightCalculation) {
            val thisTime = timeTick ?: return -1
            val otherTime = other.timeTick ?: return 1
            when {
                thisTime > otherTime -> 1
                thisTime < otherTime -> -1
                else -> 0
            }
        } else {
            super.compareTo(other)
        }
    }
}
