package com.privovio.freeman.old.view.mainpage

import android.content.Intent
import com.google.android.material.tabs.TabLayout
import com.privovio.freeman.R
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.freeman.module.DomainWrapper
import com.privovio.freeman.view.login.LoginPageHelper
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.standin.BackendStandIn
import com.privovio.standin.CommunityStandIn
import com.privovio.standin.LoginStandIn
import com.privovio.standin.RealtimeStandIn
import com.privovio.standin.StandInServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockWebServer
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Shared steps of the main-page tests under the real FreemanApplication: the stand-in server with
 * the sign-in, forum, backend and realtime routes, the app config that the splash would apply, a
 * sign-in through the sign-in screen, and the main page itself.
 */
class MainPageRig {
    val app = RuntimeEnvironment.getApplication()
    val setting: Setting get() = KoinContextHandler.get().get(BACKEND2_SETTING)

    private lateinit var server: MockWebServer
    private var polls = 0

    fun start() {
        server = StandInServer.start()
        LoginStandIn.reset()
        LoginStandIn.register()
        CommunityStandIn.reset()
        CommunityStandIn.register()
        BackendStandIn.install()
        RealtimeStandIn.reset()
        RealtimeStandIn.register()
        // What the splash applies from the app config (WelcomeViewModel).
        setting.domainUrl = StandInServer.url("/")
        KoinContextHandler.get().get<DomainWrapper>().webSocketUrl = System.getProperty(StandInServer.WEB_SOCKET_URL_PROPERTY)!!
    }

    private val pages = ArrayList<ActivityController<MainPageActivity>>()

    /** Pauses the main pages first, so the forum's static event hub keeps no receiver of this test. */
    fun stop() {
        pages.forEach { runCatching { it.pause().stop().destroy() } }
        stopKoin()
        StandInServer.shutdown()
    }

    /** Signs in on the sign-in screen that LoginPageHelper opens; returns the screen. */
    fun signIn(account: String, password: String): LoginLibraryMainActivity =
        Robolectric.buildActivity(LoginLibraryMainActivity::class.java, loginPageHelper().createByNotifyIntent(app))
            .setup().get().also { signIn(it, account, password) }

    /** Fills and sends the form of an open sign-in screen and waits until it hands on. */
    fun signIn(screen: LoginLibraryMainActivity, account: String, password: String) {
        screen.window.decorView.findViewWithTag<EditText>("account").setText(account)
        screen.window.decorView.findViewWithTag<EditText>("password").setText(password)
        screen.window.decorView.findViewWithTag<Button>("login").performClick()
        waitFor { screen.isFinishing }
    }

    /** Selects a tab of the main page's tab bar. */
    fun selectTab(page: MainPageActivity, index: Int) {
        val tabs = page.findViewById<TabLayout>(R.id.main_function_layout)
        tabs.selectTab(tabs.getTabAt(index))
        idle()
    }

    fun loginPageHelper(): LoginPageHelper = KoinContextHandler.get().get()

    /** The same member signs in on another device: the earlier sign-in is no longer the latest. */
    fun signInElsewhere(account: String, password: String) {
        val body = JsonObject().apply { addProperty("account", account); addProperty("password", password) }
        OkHttpClient().newCall(
            Request.Builder().url(StandInServer.url("/login/signin"))
                .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        ).execute().use { check(it.isSuccessful) }
    }

    /** How many times the app has asked whether its sign-in is the latest. */
    fun polls(): Int {
        while (true) {
            val request = server.takeRequest(0, TimeUnit.MILLISECONDS) ?: return polls
            if (request.path.orEmpty().startsWith("/identityprovider/islatest")) polls++
        }
    }

    fun openMainPage(intent: Intent = Intent(app, MainPageActivity::class.java)): ActivityController<MainPageActivity> =
        Robolectric.buildActivity(MainPageActivity::class.java, intent).setup().also { pages.add(it); idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper, advancing its clock by [step] each round, until [condition] holds. */
    fun waitFor(step: Duration = Duration.ZERO, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!step.isZero) shadowOf(Looper.getMainLooper()).idleFor(step)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }

    /** The shown dialog with this title or message, if any. */
    fun dialog(text: String): AlertDialog? = ShadowDialog.getShownDialogs()
        .filterIsInstance<AlertDialog>()
        .firstOrNull { dialog ->
            dialog.isShowing && listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message)
                .any { dialog.findViewById<TextView>(it)?.text?.toString() == text }
        }
}
