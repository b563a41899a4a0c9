package com.privovio.freeman.old.oldmodule

import android.content.Context
import android.content.Intent

class CommonMethod {
    companion object {
        /**
         * True when some activity can handle the intent, so starting it will not throw
         * ActivityNotFoundException.
         */
        fun checkIntentCanBeDeal(context: Context, intent: Intent, flags: Int): Boolean {
            return context.packageManager.queryIntentActivities(intent, flags).isNotEmpty()
        }
    }
}
