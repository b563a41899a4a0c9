/*
 * Holds one index quote snapshot as a channel message and orders such messages by ascending
 * timeTick.
 */
package com.privovio.freeman.model.additionalinformation

import com.privovio.additionalinformation.model.vo.ChannelEvent

data class IndexCalculation(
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
    val increaseQuantity: Int?,
    val decreaseQuantity: Int?,
    val limitUpQuantity: Int?,
    val limitDownQuantity: Int?
) : ChannelEvent.Message.Base() {
    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        // Only another IndexCalculation is compared by tick; any other message type falls back to
        // the base ordering.
        return (other as? IndexCalculation)?.let {
            // A missing timeTick sorts this message first; two missing ones are equal.
            val source = timeTick ?: return@let if (it.timeTick == null) 0 else -1
            
            // This tick is known but the other's is missing, so this message sorts after it.
            val dest = it.timeTick ?: return@let 1
            
            // For example, a tick of 100 against 200 gives -1.
            when {
                source < dest -> -1
                source > dest -> 1
                else -> 0
            }
        } ?: super.compareTo(other)
    }
    
    companion object {
        const val DATA_TYPE = "IndexCalculation"
    }
}
