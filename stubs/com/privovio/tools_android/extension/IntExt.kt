/* Stand-in for the tools library's dp conversion: dp to px with the system display density. */
package com.privovio.tools_android.extension

import android.content.res.Resources

fun Int.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density
