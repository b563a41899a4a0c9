/*
 * Sends analytics events to both Flurry and Firebase Analytics, and measures named durations
 * between start and stop calls. init must run first. It configures Flurry and keeps a weak
 * reference to the application context, and without that reference the Firebase half of every log
 * call is silently skipped. Timers live in an in-memory map keyed by event name, so starting the
 * same name again resets its start time.
 */
package com.privovio.freeman.module

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.privovio.freeman.R
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryPerformance
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference

object EventHelper {

    const val WHICH_KEY = "which"
    const val ACCESS_KEY = "access"
    const val DURATION_KEY = "duration"

    private var contextWeak: WeakReference<Context>? = null

    fun init(context: Context) {
        // The application context is held rather than the passed-in one, so an Activity given here
        // is not retained.
        contextWeak = WeakReference(context.applicationContext)
        FlurryAgent.Builder()
            .withDataSaleOptOut(false)
            .withCaptureUncaughtExceptions(true)
            .withIncludeBackgroundSessionsInMetrics(true)
            .withLogLevel(Log.VERBOSE)
            .withPerformanceMetrics(FlurryPerformance.ALL)
            .build(context, context.getString(R.string.flurry_api_key))
    }

    fun logEvent(eventName: String) {
        FlurryAgent.logEvent(eventName)
        getFirebaseAnalyticsInstance()?.logEvent(eventName, null)
    }

    fun logEvent(eventName: String, paramsMap: Map<String, String>) {
        FlurryAgent.logEvent(eventName, paramsMap)
        getFirebaseAnalyticsInstance()?.logEvent(eventName, paramsMap.toBundle())
    }

    private fun Map<String, String>.toBundle(): Bundle {
        return Bundle().apply {
            entries.forEach {
                putString(it.key, it.value)
            }
        }
    }

    private fun getFirebaseAnalyticsInstance(): FirebaseAnalytics? {
        val context = this.contextWeak?.get() ?: return null

        return FirebaseAnalytics.getInstance(context)
    }

    private val eventNameToStartTime = mutableMapOf<String, Long>()

    fun startRecordTime(eventName: String) {
        eventNameToStartTime[eventName] = System.currentTimeMillis()
    }
    fun stopRecordTime(eventName: String, paramMap: Map<String, String> = mapOf()) {
        val result = mutableMapOf<String, String>()
        eventNameToStartTime[eventName]?.let {
            // The duration is in truncated whole seconds, so a 2,999 ms gap logs "2". A duration
            // key in paramMap overrides the computed value because it is added afterwards. A name
            // that was never started logs nothing, and the start time is never removed, so a
            // second stop measures from the same start.
            result[DURATION_KEY] = ((System.currentTimeMillis() - it) / 1000).toString()
            result.putAll(paramMap)
            logEvent(eventName, result)
        }
    }
}
