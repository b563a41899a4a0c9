/*
 * Helpers for placeholder list data and for px/dp conversion by the system display density.
 */
package com.privovio.freeman.old.oldmodule

import android.content.res.Resources

class ExtenstionMethod {
    companion object {
        fun getFakeData(count: Int): ArrayList<String> {
            // A count of 3 gives "1","2","3"; zero or a negative count gives an empty list.
            return (1..count).mapTo(ArrayList()) {
                String.format("%d", it)
            }
        }

        /**
         * Truncates: 100 px at density 2.625 gives 38 dp.
         */
        fun Int.toDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()
        fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
    }
}
