/*
 * Calendar helpers for a market with day and night sessions, all built in TIME_ZONE. getMarketDate
 * shifts a time back so each session's hours fall on one date. isYesterday and getNowMarketType
 * both rely on that shift, and because getMarketDate and getStartTime change their receiver,
 * callers make fresh or cloned calendars first.
 */
package com.privovio.freeman.extension

import com.privovio.chat.extension.isToday
import com.privovio.freeman.TIME_ZONE
import com.privovio.freeman.old.datacore.MarketType
import java.util.Calendar
import java.util.TimeZone

/**
 * 取得 calendar year
 */
val Calendar.year
    get() = get(Calendar.YEAR)

/**
 * 取得 calendar month
 */
val Calendar.month
    get() = get(Calendar.MONTH)

/**
 * 取得 calendar day of month
 */
val Calendar.dayOfMonth
    get() = get(Calendar.DAY_OF_MONTH)

/**
 * 取得 calendar hour of day
 */
val Calendar.hourOfDay
    get() = get(Calendar.HOUR_OF_DAY)

/**
 * 取得 calendar minute
 */
val Calendar.minute
    get() = get(Calendar.MINUTE)

/**
 * 取得日盤和夜盤的日期
 *
 * 日盤往前推 08:30，夜盤往前推 14:45，直接修改並回傳此 Calendar
 */
fun Calendar.getMarketDate(marketType: MarketType): Calendar {
    when (marketType) {
        MarketType.Day -> {
            // Day example: 08:20 moves back 8h30m to 23:50 of the previous date, while anything
            // from 08:30 on keeps its date; other MarketType values leave the calendar untouched.
            add(Calendar.HOUR_OF_DAY, -8)
            add(Calendar.MINUTE, -30)
        }

        MarketType.Night -> {
            // Night example: 15:30 keeps its date, while 02:00 becomes 11:15 of the previous date,
            // so time after midnight counts under the evening the session began.
            add(Calendar.HOUR_OF_DAY, -14)
            add(Calendar.MINUTE, -45)
        }

        else -> {
        }
    }

    return this
}

/**
 * 設定開盤時間
 * 日盤 08:45，夜盤 15:00
 */
fun Calendar.getStartTime(marketType: MarketType): Calendar {
    when (marketType) {
        MarketType.Day -> {
            set(Calendar.HOUR_OF_DAY, 8)
            set(Calendar.MINUTE, 45)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        MarketType.Night -> {
            set(Calendar.HOUR_OF_DAY, 15)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        else -> {
        }
    }
    return this
}


/**
 * 是否為昨天
 */
fun Calendar.isYesterday(marketType: MarketType): Boolean {
    // Only "now" gets the session shift plus one day back; the receiver's date is compared as it
    // stands.
    val now = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE)).apply {
        getMarketDate(marketType)
    }.apply {
        add(Calendar.DAY_OF_MONTH, -1)
    }
    return this.dayOfMonth == now.dayOfMonth && this.month == now.month && this.year == now.year
}

/**
 *
 * 取得現在屬於哪種市場狀況
 */
fun getNowMarketType(): MarketType {

    val calendar =
        Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))

    // Clones keep the original calendar unshifted for the second check.
    val isNight = (calendar.clone() as Calendar).apply {
        getMarketDate(MarketType.Night)
    }.isToday()
    val isDay = (calendar.clone() as Calendar).apply {
        getMarketDate(MarketType.Day)
    }.isToday()

    // Night is checked first, since an evening time passes both checks; between 08:30 and 14:45
    // only the day shift keeps today's date, and when neither shifted date counts as today the
    // result is still Night.
    return when {
        isNight -> MarketType.Night
        isDay -> MarketType.Day
        else -> MarketType.Night
    }
}

/**
 * 取得昨天 00:00 的時間戳
 */
fun getYesterdayTimeMillis(): Long {
    // Midnight today in TIME_ZONE minus one day; Calendar carries month and year rollover.
    return Calendar
        .getInstance(TimeZone.getTimeZone(TIME_ZONE))
        .apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.apply {
            add(Calendar.DAY_OF_MONTH, -1) //倒推回昨日
        }.timeInMillis
}

/**
 * 比較是否是同一年
 * @receiver Calendar
 * @param calendar Calendar
 * @return Boolean
 */
fun Calendar.isSameYear(calendar: Calendar): Boolean =
    this.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
