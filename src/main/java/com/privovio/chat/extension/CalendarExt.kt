package com.privovio.chat.extension

import java.util.Calendar

/**
 * Whether this calendar's day is today, both read in this calendar's own time zone.
 */
fun Calendar.isToday(): Boolean {
    val now = Calendar.getInstance(timeZone)
    return get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
        get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
        get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)
}
