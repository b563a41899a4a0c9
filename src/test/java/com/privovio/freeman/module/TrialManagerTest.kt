/*
 * Drives TrialManager through TrialWebImpl against the BackendStandInRule backend. Each test seeds
 * per-key trial usage in BackendStandIn, then reads the outcome from the manager's isTrial and
 * trialError and from the global AppSetting.authSetting. Work runs on a main-dispatcher scope, so
 * every wait idles the Robolectric main looper until its condition holds. Requests the server has
 * received are gathered into requests, so paths can be counted across a whole test. tearDown
 * cancels the scope and sets the shared auth back to not trialing, auth 0 and expiry Date(0),
 * because later tests read the same AppSetting.
 */
package com.privovio.freeman.module

import android.app.Application
import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.privovio.backend2.trial.service.TrialWebImpl
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
import com.privovio.standin.BackendStandIn
import com.privovio.standin.BackendStandInRule
import com.privovio.standin.StandInServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date
import java.util.concurrent.TimeUnit

/** Jobs 13-15: the trial quota check, the trial timer and its usage report, and the events the trial dialogs hang on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrialManagerTest {
    @get:Rule
    val backend = BackendStandInRule()

    /**
     * SupervisorJob keeps one failed child from cancelling the rest. Work launched here only moves
     * forward when the main looper is idled.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val prefs = SharedPreferenceManager.getInstance(
        RuntimeEnvironment.getApplication()
            .getSharedPreferences(SharedPreferenceManager.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
    )
    private val requests = ArrayList<RecordedRequest>()

    @After
    fun tearDown() {
        scope.cancel()
        AppSetting.authSetting.isTrialing = false
        AppSetting.authSetting.changeAuth(0, Date(0))
    }

    private fun manager() = TrialManager(scope, prefs, TrialWebImpl(backend.setting, Gson()))

    /**
     * Polls for up to ten seconds. Each round idles the main looper so posted steps run, then
     * sleeps 5 ms so replies from other threads can arrive. check throws with the waited-for text
     * once the deadline passes.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** The requests the stand-in server has had so far whose path starts with [prefix]. */
    private fun received(prefix: String): List<RecordedRequest> {
        val server = StandInServer.start()
        // Drains queued requests with a zero wait until takeRequest gives null. Because requests
        // keeps the earlier ones, repeated calls see the whole history, and that is how the quota
        // count below reaches 2.
        while (true) requests += server.takeRequest(0, TimeUnit.MILLISECONDS) ?: break
        return requests.filter { it.path!!.startsWith(prefix) }
    }

    @Test
    fun failedQuotaCheckReportsAnErrorAndTheRetryChecksAgain() {
        prefs.userAuthType = AuthType.FREE
        val manager = manager()

        // the server holds no trial use for the app's key yet
        manager.checkAuthIsTrial()
        waitFor("the trial error") { manager.trialError.value != null }
        assertNull(manager.isTrial.value)
        assertFalse(AppSetting.authSetting.isTrialing)

        // the server now knows the key the app asked for, with no use left: the retry gives the trial start
        val key = received("/trial/quota").single().requestUrl!!.queryParameter("key")!!
        BackendStandIn.trialUsage[key] = 0
        manager.checkAuthIsTrial()
        waitFor("the trial start") { manager.isTrial.value == true }
        assertTrue(AppSetting.authSetting.isTrialing)
        assertEquals(2, received("/trial/quota").size)
    }

    @Test
    fun trialTimerEndsInFreeAuthAndReportsTheUseWhileQuotaLeftEndsTheTrial() {
        prefs.userAuthType = AuthType.UNKNOWN
        val manager = manager()
        manager.checkAuthIsTrial()
        waitFor("the trial error") { manager.trialError.value != null }
        val key = received("/trial/quota").single().requestUrl!!.queryParameter("key")!!
        BackendStandIn.trialUsage[key] = 0
        // Auth 1 with an expiry one day ahead. The timer's end then shows as authExpTime being
        // reset to Date(0).
        AppSetting.authSetting.changeAuth(1, Date(System.currentTimeMillis() + 86_400_000))

        manager.checkAuthIsTrial()
        // the one-second timer runs out: free auth, and the use is reported once
        waitFor("the usage report and free auth") {
            received("/trial/usage").isNotEmpty() && AppSetting.authSetting.authExpTime == Date(0)
        }
        // Exactly one usage report is sent. isTrial stays true after the timer runs out; only the
        // later check, with quota on the server, turns it false.
        assertEquals(1, received("/trial/usage").size)
        assertEquals(true, manager.isTrial.value)

        // with quota on the server the check ends the trial (trial-end dialog's trigger)
        BackendStandIn.trialUsage[key] = 30
        manager.checkAuthIsTrial()
        waitFor("the trial end") { manager.isTrial.value == false }
        assertFalse(AppSetting.authSetting.isTrialing)
    }

    @Test
    fun paidMembersAreNotChecked() {
        prefs.userAuthType = AuthType.MOBILE
        manager().checkAuthIsTrial()
        shadowOf(Looper.getMainLooper()).idle()
        // There is nothing to wait on here, so the test idles once and sleeps 200 ms before
        // checking that no /trial/ request arrived.
        Thread.sleep(200)
        assertTrue(received("/trial/").isEmpty())
        // Puts the stored auth type back to FREE for the tests that follow.
        prefs.userAuthType = AuthType.FREE
    }
}
