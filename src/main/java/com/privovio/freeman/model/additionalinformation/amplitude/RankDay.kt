/*
 * Ties each day window to the matching range field of both NearFiveDayAmplitudeTX and
 * NearFiveDayAmplitudeTXPM, so one constant reads the same window from either record.
 */
package com.privovio.freeman.model.additionalinformation.amplitude

/**
 * A transform returns null when that record's field is null.
 */
enum class RankDay(
    val dayTransform: (NearFiveDayAmplitudeTX) -> Int?,
    val nightTransform: (NearFiveDayAmplitudeTXPM) -> Int?
){
    ONE_DAY(
        dayTransform = { it.oneDayRange },
        nightTransform = { it.oneDayRange }
    ),
    TWO_DAY(
        dayTransform = { it.twoDayRange },
        nightTransform = { it.twoDayRange }
    ),
    THREE_DAY(
        dayTransform = { it.threeDayRange },
        nightTransform = { it.threeDayRange }
    ),
    FOUR_DAY(
        dayTransform = { it.fourDayRange },
        nightTransform = { it.fourDayRange }
    ),
    FIVE_DAY(
        dayTransform = { it.fiveDayRange },
        nightTransform = { it.fiveDayRange }
    )
}
