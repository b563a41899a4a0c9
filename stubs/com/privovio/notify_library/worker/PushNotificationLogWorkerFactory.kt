/* Stand-in for the maker's push library (com.privovio.notify_library): logs a push click locally instead of reporting it to the push-log server. */
package com.privovio.notify_library.worker

import android.content.Context
import android.util.Log

object PushNotificationLogWorkerFactory {
    fun enqueueClickedCount(context: Context, sn: Long, extra: String?, title: String, url: String) {
        Log.i("PushNotificationLog", "clicked sn=$sn title=$title url=$url")
    }
}
