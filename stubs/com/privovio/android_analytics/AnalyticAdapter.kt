/* Stand-in for the maker's analytics library (com.privovio.android_analytics): records events in memory, sends nothing. */
package com.privovio.android_analytics

import android.content.Context

object AnalyticAdapter {
    private val events = mutableListOf<Event>()

    fun init(context: Context, param: FlurryInitParam) {}

    @Synchronized
    fun logEvent(event: Event) {
        events.add(event)
    }

    @Synchronized
    fun getLoggedEvents(): List<Event> = events.toList()
}
