/*
 * Shows NotificationSettingFragment in a bare AppCompatActivity and checks that its three alert
 * switches mirror the SharedPreferenceManager flags and write clicks back to them. The preferences
 * come from the running Koin context, the same instance the fragment reads. The test turns all
 * three on, opens the page, flips two switches, then opens a second page to show it reads the
 * stored values.
 */
package com.privovio.freeman.old.view.mainpage.notificationsetting

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.privovio.freeman.R
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 35: the marquee, sound and vibration switches of the settings page live in local preferences. */
@RunWith(RobolectricTestRunner::class)
class LocalAlertTogglesTest {
    /**
     * Fetched from Koin in setUp, so it is the instance the fragment also resolves.
     */
    private lateinit var prefs: SharedPreferenceManager

    @Before
    fun setUp() {
        StandInServer.start()
        prefs = KoinContextHandler.get().get()
    }

    @After
    fun tearDown() {
        stopKoin()
        StandInServer.shutdown()
    }

    /**
     * The theme is set before setup because AppCompat widgets need an AppCompat theme when they
     * are inflated. commitNow attaches the fragment synchronously, so its view exists before the
     * lookup.
     */
    private fun open(): View {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NotificationSettingFragment(), "setting").commitNow()
        return activity.supportFragmentManager.findFragmentByTag("setting")!!.requireView()
    }

    private fun View.switch(id: Int) = findViewById<SwitchCompat>(id)

    @Test
    fun switchesShowAndStoreTheLocalToggles() {
        prefs.isAlertWindow = true
        prefs.isAlertSound = true
        prefs.isAlertVibrate = true
        val first = open()
        listOf(R.id.switchAlertWindow, R.id.switchAlertSound, R.id.switchAlertVibrate).forEach {
            assertTrue(first.switch(it).isChecked)
        }

        // Each click toggles a switch whose listener must write the preference at once; the window
        // switch is left untouched.
        first.switch(R.id.switchAlertSound).performClick()
        first.switch(R.id.switchAlertVibrate).performClick()
        assertTrue(prefs.isAlertWindow)
        assertFalse(prefs.isAlertSound)
        assertFalse(prefs.isAlertVibrate)

        // A new fragment has to show true, false, false read from preferences, not state kept in
        // the first view.
        val again = open()
        assertEquals(listOf(true, false, false),
            listOf(R.id.switchAlertWindow, R.id.switchAlertSound, R.id.switchAlertVibrate).map { again.switch(it).isChecked })
    }
}
