/*
 * Runs the login library's LoginLibraryMainActivity with a FreemanLoginResultListener against
 * StandInServer, with LoginStandIn registered on it, then checks what was stored. setUp starts the
 * server, resets and registers LoginStandIn, and starts Koin with the backend, profile-cache and
 * login-preference modules plus this test's prefs. It also resets AppSetting to auth 0. tearDown
 * stops Koin and shuts the server down, so each test gets a fresh container. Results are read from
 * prefs, the global AppSetting.authSetting, and the MemberProfileCache and BACKEND2_SETTING
 * singletons from Koin.
 */
package com.privovio.freeman.old.oldmodule.variable

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.loginlibrary.di.loginSharedPreferencesModule
import com.privovio.loginlibrary.di.memberProfileCacheModule
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginAction
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.standin.LoginStandIn
import com.privovio.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/** Job 5: sign-in through the sign-in screen records the member and a FREE licence. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FreemanLoginResultListenerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SharedPreferenceManager.getInstance(
        app.getSharedPreferences(SharedPreferenceManager.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
    )

    @Before
    fun setUp() {
        StandInServer.start()
        LoginStandIn.reset()
        LoginStandIn.register()
        startKoin {
            androidContext(app)
            // The inline module gives any code that resolves SharedPreferenceManager from Koin the
            // same instance the assertions read.
            modules(listOf(backendBaseModule, memberProfileCacheModule, loginSharedPreferencesModule,
                module { single { prefs } }))
        }
        // The global auth starts as auth 0 with expiry Date(0), so the authIsFree checks don't
        // rest on state from an earlier test.
        AppSetting.authSetting.changeAuth(0, Date(0))
    }

    @After
    fun tearDown() {
        stopKoin()
        StandInServer.shutdown()
    }

    private fun signIn(account: String, password: String): LoginLibraryMainActivity {
        // The intent asks for AUTO_LOGIN with the given account and password against the server
        // root. It names a plain Activity as the screen to open on success.
        val intent = LoginLibraryMainActivity.IntentBuilder(
            app, Intent(app, Activity::class.java),
            LoginLibraryMainActivity.IntentBuilder.BackportSupport(20, StandInServer.url("/"), "", account, password, "")
        ).setLoginAction(LoginAction.AUTO_LOGIN).setLoginResultListener(FreemanLoginResultListener()).build()
        val activity = Robolectric.buildActivity(LoginLibraryMainActivity::class.java, intent).setup().get()
        // Polls up to 200 rounds of about 10 ms each. It returns as soon as the activity is
        // finishing or its view tagged message shows text; otherwise it returns the activity as it
        // stands after the last round.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing || activity.window.decorView.findViewWithTag<TextView>("message").text.isNotEmpty()) return activity
            Thread.sleep(10)
        }
        return activity
    }

    @Test
    fun signInRecordsMemberAndFreeLicence() {
        val guid = LoginStandIn.addMember("amy@example.com", "secret", "Amy")

        val activity = signIn("amy@example.com", "secret")

        // Success is seen as the next started activity being the plain Activity named in the
        // intent.
        assertEquals(Activity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("amy@example.com", prefs.userAccount)
        assertEquals(guid, prefs.guid)
        assertEquals(AuthType.FREE, prefs.userAuthType)
        assertTrue(AppSetting.authSetting.authIsFree)
        assertEquals("Amy", KoinContextHandler.get().get<MemberProfileCache>().data.nickName)
        assertEquals(guid, KoinContextHandler.get().get<Setting>(BACKEND2_SETTING).identityToken.memberGuid)
    }

    @Test
    fun wrongPasswordRecordsNothingAndStays() {
        // This member has authType 1 and the largest expiry. A failed sign-in that still changed
        // the auth would therefore make authIsFree false below.
        LoginStandIn.addMember("bob@example.com", "secret", "Bob", authType = 1, expiredTime = Long.MAX_VALUE)
        val accountBefore = prefs.userAccount

        val activity = signIn("bob@example.com", "guess")

        // The sign-in screen stays open and starts no other activity.
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(accountBefore, prefs.userAccount)
        assertTrue(AppSetting.authSetting.authIsFree)
        assertEquals("", KoinContextHandler.get().get<MemberProfileCache>().data.nickName)
    }
}
