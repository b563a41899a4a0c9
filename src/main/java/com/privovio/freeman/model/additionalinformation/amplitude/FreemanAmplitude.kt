/*
 * Carries one amplitude snapshot as a channel message, with up and down level prices, the current
 * price, amplitudes and the week low, ordered by timeTick when compared with another snapshot.
 */
package com.privovio.freeman.model.additionalinformation.amplitude

import com.privovio.additionalinformation.model.vo.ChannelEvent

data class FreemanAmplitude(
        val serialNumber: Long?,
        val commKey: String,
        val upOuterHomeRunLevelPrice: Int?,
        val upHomeRunLevelPrice: Int?,
        val upThreeBaseLevelPrice: Int?,
        val upTwoBaseLevelPrice: Int?,
        val upOneBaseLevelPrice: Int?,
        val downOuterHomeRunLevelPrice: Int?,
        val downHomeRunLevelPrice: Int?,
        val downThreeBaseLevelPrice: Int?,
        val downTwoBaseLevelPrice: Int?,
        val downOneBaseLevelPrice: Int?,
        val nowPrice: Int?,
        val todayAmplitude: Int?,
        val weekAmplitude: Int?,
        val weekLowPrice: Int?,
        val timeTick: Long?
) : ChannelEvent.Message.Base() {
    // A missing time tick sorts before any known one; two missing ones are equal
    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        // Other message kinds fall through to the base class ordering, so mixed lists use that
        // rule instead.
        return if (other is FreemanAmplitude) {
            when {
                this.timeTick == null -> if (other.timeTick == null) 0 else -1
                other.timeTick == null -> 1
                // Both ticks smart-cast to non-null Long here, so 100 against 250 gives -1.
                this.timeTick < other.timeTick -> -1
                this.timeTick > other.timeTick -> 1
                else -> 0
            }
        } else {
            super.compareTo(other)
        }
    }

    companion object {
        /**
         * String tag that equals the class name.
         */
        const val DATA_TYPE = "FreemanAmplitude"
    }
}
