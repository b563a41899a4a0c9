/*
 * Carries the same date and one-to-five-day ranges as NearFiveDayAmplitudeTX, but as a separate
 * message type that sorts ahead of that day record.
 */
package com.privovio.freeman.model.additionalinformation.amplitude

import com.privovio.additionalinformation.model.vo.ChannelEvent

data class NearFiveDayAmplitudeTXPM(
    val date: String,
    val oneDayRange: Int?,
    val twoDayRange: Int?,
    val threeDayRange: Int?,
    val fourDayRange: Int?,
    val fiveDayRange: Int?
) : ChannelEvent.Message.Base(){
    override fun compareTo(other: ChannelEvent.Message.Base): Int {
        // Against a NearFiveDayAmplitudeTX this returns -1 whatever the dates, so it sorts first.
        // Anything else, including another NearFiveDayAmplitudeTXPM, goes to the base ordering
        // rather than being compared by date.
        return when(other){
            is NearFiveDayAmplitudeTX -> -1
            else -> super.compareTo(other)
        }
    }
    companion object{
        const val DATA_TYPE: String = "NearFiveDayAmplitudeTXPM"
    }
}
