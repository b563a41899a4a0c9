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
     * Another NearFiveDayAmplitudeTX is ordered by date; every other message type defers to the
     * base ordering.
     */
    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        return when(other){
            is NearFiveDayAmplitudeTX -> date.compareTo(other.date)
            else -> super.compareTo(other)
        }
    }

    companion object {
        const val DATA_TYPE: String = "NearFiveDayAmplitudeTX"
    }
}
