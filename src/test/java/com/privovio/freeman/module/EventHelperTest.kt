/*
 * Checks that EventHelper sends its events to both Flurry and Firebase Analytics. Each helper
 * below reads back what a library has recorded, filtered by event name. One test drives the dwell
 * timer directly. The other clicks a chat link span and counts the events that click adds.
 */
package com.privovio.freeman.module

import android.app.Application
import android.widget.TextView
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.privovio.chat.model.LogUrlSpan
import com.privovio.chat.model.variable.event.Click
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 63: dwell timers and the chat module's events reach Flurry and Firebase Analytics. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun flurry(name: String) = FlurryAgent.getLoggedEvents().filter { it.name == name }
    private fun firebase(name: String) = FirebaseAnalytics.getInstance(app).loggedEvents.filter { it.name == name }

    @Test
    fun dwellTimerLogsWholeSecondsAndNothingWithoutStart() {
        EventHelper.init(app)
        // Stopping a timer that was never started must log nothing at all.
        EventHelper.stopRecordTime("TAB_More_time")
        assertTrue(flurry("TAB_More_time").isEmpty())

        EventHelper.startRecordTime("TAB_More_time")
        EventHelper.stopRecordTime("TAB_More_time", mapOf(EventHelper.WHICH_KEY to "Day"))

        // Start and stop run back to back, so the whole-second duration is 0. The which parameter
        // passed to stop is logged beside it.
        assertEquals(mapOf("duration" to "0", "which" to "Day"), flurry("TAB_More_time").single().params)
        assertEquals("0", firebase("TAB_More_time").single().params.getString("duration"))
    }

    @Test
    fun chatLinkClickIsLoggedThroughEventHelper() {
        EventHelper.init(app)
        val name = Click.chatroomUrl().getName()
        // The logged-event lists keep what earlier calls recorded, so counts are taken before the
        // click and compared after it.
        val before = flurry(name).size to firebase(name).size

        LogUrlSpan("https://a.example/").onClick(TextView(app))

        // One click adds exactly one event to each library.
        assertEquals(before.first + 1 to before.second + 1, flurry(name).size to firebase(name).size)
    }
}
