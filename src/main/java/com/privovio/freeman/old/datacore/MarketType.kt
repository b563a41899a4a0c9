/*
 * Names the two trading sessions, each with a numeric value and a communication key, and picks the
 * current one from the clock in TIME_ZONE.
 */
package com.privovio.freeman.old.datacore

import com.privovio.freeman.TIME_ZONE
import com.privovio.freeman.TXF1PM_KEY
import com.privovio.freeman.TXF1_KEY
import com.privovio.freeman.extension.hourOfDay
import com.privovio.freeman.extension.minute
import java.util.Calendar
import java.util.TimeZone

/**
 * 盤別: 日、夜
 */
enum class MarketType(val value: Int, val commKey: String) {
    Day(1, TXF1_KEY),
    Night(2, TXF1PM_KEY);

    companion object {
        /**
         * 獲取現在盤別
         * 0 ~ 8:30 夜盤
         * 8:30 ~ 14:45 日盤
         * 14:45 ~ 24:00 夜盤
         */
        fun getNowMarketType(): MarketType {
            val dateTime = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
            val hour = dateTime.hourOfDay
            val minute = dateTime.minute

            // At the boundaries, 8:29 is Night and 8:30 Day, while 14:44 is Day and 14:45 Night.
            // The else arm only satisfies exhaustiveness, since hours 0 to 23 are all covered
            // above.
            return when (hour) {
                in 0..7, in 15..23 -> Night
                8 -> {
                    if (minute < 30) {
                        Night
                    } else {
                        Day
                    }
                }
                in 9..13 -> Day
                14 -> {
                    if (minute < 45) {
                        Day
                    } else {
                        Night
                    }
                }
                else -> Day
            }
        }
    }
}
