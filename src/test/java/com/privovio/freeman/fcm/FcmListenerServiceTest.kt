/*
 * Runs FcmListenerService under Robolectric and checks what onMessageReceived and onNewToken leave
 * behind. It reads the results from shadows of the notification manager and the vibrator, from the
 * SoundPool that SoundManager holds, and from a marquee listener registered on the Koin-provided
 * MessageCallback. setUp installs BackendStandIn, starts StandInServer, resolves the preferences
 * and registers the listener. tearDown resets the static activityAmount, stops Koin and shuts the
 * server down. The tests treat FreemanApplication.activityAmount as the foreground flag: a value
 * of 0 means the app is in the background.
 */
package com.privovio.freeman.fcm

import android.app.NotificationManager
import android.content.Context
import android.os.Vibrator
import com.google.firebase.messaging.RemoteMessage
import com.privovio.freeman.FreemanApplication
import com.privovio.freeman.R
import com.privovio.freeman.model.CommonTargetType
import com.privovio.freeman.model.additionalinformation.message.MessageCallback
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.view.mainpage.twkstick.MarqueeObj
import com.privovio.freeman.view.login.LoginPageHelper
import com.privovio.freeman.view.welcome.WelcomeActivity
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.standin.BackendStandIn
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator
import android.media.SoundPool
import com.privovio.freeman.old.sound.SoundManager

/** Jobs 30-32: a push becomes a tray notification or, for a signal push, the marquee and alerts; a new token is kept. */
@RunWith(RobolectricTestRunner::class)
class FcmListenerServiceTest {
    private lateinit var app: FreemanApplication
    private lateinit var prefs: SharedPreferenceManager
    /**
     * Collects every MarqueeObj handed to the listener below; an empty list means no push reached
     * the marquee.
     */
    private val marquee = ArrayList<MarqueeObj>()
    private val listener: (MarqueeObj) -> Unit = { marquee.add(it) }

    @Before
    fun setUp() {
        BackendStandIn.install()
        StandInServer.start()
        app = RuntimeEnvironment.getApplication() as FreemanApplication
        // Resolved from the global Koin context, so the preference toggles set in the tests are
        // the ones the service reads.
        prefs = KoinContextHandler.get().get()
        KoinContextHandler.get().get<MessageCallback>().addMessageListener(listener)
        // Every test starts in the background; signalPushRunsMarqueeAndAlertsPerToggles shows that
        // a value of 1 suppresses the tray entry.
        FreemanApplication.activityAmount = 0
    }

    @After
    fun tearDown() {
        // The counter is static and outlives this test instance, so it is reset here as well as in
        // setUp.
        FreemanApplication.activityAmount = 0
        stopKoin()
        StandInServer.shutdown()
    }

    /**
     * Builds and creates a new service for every message; leaving the notification null gives a
     * data-only push, which is how the signal pushes are sent.
     */
    private fun receive(data: Map<String, String>, notification: RemoteMessage.Notification? = null) =
        Robolectric.buildService(FcmListenerService::class.java).create().get()
            .onMessageReceived(RemoteMessage(data, notification))

    /**
     * These are getters, so each access takes a fresh shadow of the current system service rather
     * than caching one.
     */
    private val tray get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val vibrator get() = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
    /**
     * Calls SoundManager's private getSoundPool by reflection on the SoundManager object, so the
     * shadow can report which raw resources were played.
     */
    private val sounds
        get() = shadowOf(SoundManager::class.java.getDeclaredMethod("getSoundPool")
            .apply { isAccessible = true }.invoke(SoundManager) as SoundPool)

    @Test
    fun plainPushGoesToTrayWithWebTargetExtras() {
        // A push with a notification part plus sn, commonTargetType 4 and a JSON commonParameter
        // holding a webUrl.
        receive(
            mapOf("sn" to "7", "commonTargetType" to "4", "commonParameter" to "{\"webUrl\":\"https://a.example/\"}"),
            RemoteMessage.Notification("From block", "Body text")
        )

        // single() also fails if zero or more than one notification was posted.
        val posted = tray.allNotifications.single()
        assertEquals(app.getString(R.string.fcm_channel_id), posted.channelId)
        assertEquals("From block", posted.extras.getString("android.title"))
        assertEquals("Body text", posted.extras.getString("android.text"))
        // The content intent opens WelcomeActivity; sn arrives parsed to the Long 7, while the
        // target type stays the string "4".
        val intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals(WelcomeActivity::class.java.name, intent.component?.className)
        assertEquals(7L, intent.getLongExtra(CommonTargetType.SN_KEY, 0))
        assertEquals("4", intent.getStringExtra(CommonTargetType.COMMON_TARGET_TYPE_KEY))
        assertEquals("From block", intent.getStringExtra("title"))
        // A push that carries a notification part never reaches the marquee.
        assertTrue(marquee.isEmpty())
    }

    @Test
    fun signalPushRunsMarqueeAndAlertsPerToggles() {
        prefs.isAlertVibrate = true
        prefs.isAlertSound = true
        // With both toggles on and activityAmount 1, the app counts as being in the foreground.
        FreemanApplication.activityAmount = 1
        receive(mapOf("title" to "Cost", "message" to "over cost line", "sound" to "over_cost_line.wav"))

        assertEquals("over cost line", marquee.single().message)
        // The sound name over_cost_line.wav is expected to map to soundType 5 and to
        // R.raw.over_cost_line.
        assertEquals(5, marquee.single().soundType)
        assertTrue(vibrator.isVibrating)
        assertEquals(100L, vibrator.milliseconds)
        assertTrue(sounds.wasResourcePlayed(R.raw.over_cost_line))
        assertTrue("foreground: no tray entry", tray.allNotifications.isEmpty())

        // Toggles off and in the background: marquee and tray, no sound or vibration.
        sounds.clearPlayed()
        ShadowVibrator.reset()
        prefs.isAlertVibrate = false
        prefs.isAlertSound = false
        FreemanApplication.activityAmount = 0
        receive(mapOf("title" to "High", "message" to "new high", "sound" to "new_high_diff.wav"))

        // The marquee still receives the push with both toggles off; a size of 2 counts both
        // pushes.
        assertEquals(2, marquee.size)
        assertFalse(vibrator.isVibrating)
        assertFalse(sounds.wasResourcePlayed(R.raw.new_high_diff))
        assertEquals("High", tray.allNotifications.single().extras.getString("android.title"))
    }

    @Test
    fun signalPushWithParameterOrUnknownSoundIsDropped() {
        // A "parameter" key drops the push even when the sound is known; the next push is dropped
        // because its sound is unknown.
        receive(mapOf("message" to "a", "sound" to "over_cost_line.wav", "parameter" to "{}"))
        receive(mapOf("message" to "b", "sound" to "no_such.wav"))

        assertTrue(marquee.isEmpty())
        assertTrue(tray.allNotifications.isEmpty())
    }

    @Test
    fun newTokenIsStoredAndSentWithSignIn() {
        // One service instance receives both tokens in turn.
        val service = Robolectric.buildService(FcmListenerService::class.java).create().get()
        service.onNewToken("token-1")
        // The empty token must not replace the stored one; the assertion below still expects
        // "token-1".
        service.onNewToken("")

        assertEquals("token-1", prefs.notificationToken)
        val signIn = KoinContextHandler.get().get<LoginPageHelper>().createByNotifyIntent(app)
        // Searches every extra for the single BackportSupport value, so the check does not depend
        // on the extra's key.
        val backport = signIn.extras!!.keySet().map { signIn.extras!!.get(it) }
            .filterIsInstance<LoginLibraryMainActivity.IntentBuilder.BackportSupport>().single()
        assertEquals("token-1", backport.notificationToken)
    }
}
