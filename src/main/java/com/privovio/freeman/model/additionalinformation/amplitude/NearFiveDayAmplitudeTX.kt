package com.privovio.freeman.model.additionalinformation.amplitude

import com.privovio.additionalinformation.model.vo.ChannelEvent

data class NearFiveDayAmplitudeTX(
    val date: String,
    val oneDayRange: Int?,
    val twoDayRange: Int?,
    val threeDayRange: Int?,
    val fourDayRange: Int?,
    val fiveDayRange: Int?
) : ChannelEvent.Message.Base(){
    /**
     * Any other NearFiveDayAmplitudeTX compares as 1, meaning greater; every other message type
     * defers to the base ordering.
     */
    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        return when(other){
            is NearFiveDayAmplitudeTX -> 1
            else -> super.compareTo(other)
        }
    }

    companion object {
        const val DATA_TYPE: String = "NearFiveDayAmplitudeTX"
    }
}
