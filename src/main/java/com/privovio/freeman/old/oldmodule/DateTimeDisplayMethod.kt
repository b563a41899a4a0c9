/*
 * Formats epoch timestamps as forum item text; the seconds variant scales to milliseconds and
 * delegates.
 */
package com.privovio.freeman.old.oldmodule

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateTimeDisplayMethod private constructor(){
    companion object {
        fun getForumItemTimeDisplayWithSecond(second: Long, format: String): String {
            // Example: 5 seconds becomes 5000 ms.
            return getForumItemTimeDisplay(second * 1000, format)
        }

        fun getForumItemTimeDisplay(millisecond: Long, format: String): String {
            val date = Date(millisecond)
            // Builds a new SimpleDateFormat on each call and uses the default time zone; an
            // invalid pattern throws IllegalArgumentException.
            return SimpleDateFormat(format, Locale.CHINESE).format(date)
        }
    }

}
