package com.privovio.freeman.extension

import android.content.res.Resources

/**
 * 分鐘數轉為毫秒
 */
fun Number.minuteToMilliSecond() = this.toLong() * 60 * 1000

/**
 * 將毫秒時間戳向下取整到 minute 分鐘的倍數
 */
fun Long.zeroToMinutes(minute: Int = 1): Long =
    (this.div((minute * 60 * 1000))) * (minute * 60 * 1000)

/**
 * dp 轉為 px
 */
fun Int.dpToPx(): Float {
    // This uses system display metrics, not a view's context.
    val system = Resources.getSystem()
    return this * system.displayMetrics.density
}
