package com.privovio.freeman.view.welcome

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Platform
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.freeman.FreemanApplication
import com.privovio.freeman.HostDriver
import com.privovio.freeman.model.WebViewType
import com.privovio.freeman.model.dynamiclink.DynamicLinkBehavior
import com.privovio.freeman.model.dynamiclink.DynamicLinkInfo
import com.privovio.freeman.model.remoteconfig.Notification
import com.privovio.freeman.module.CacheManager
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.view.WebActivity
import com.privovio.freeman.old.view.mainpage.BeginnerGuide.GuideActivity
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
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
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** Jobs 1-4: the process start and the launcher screen, as the host starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartUpTest {
    /**
     * A getter, so each read uses the shadow of the current HostDriver.app rather than one
     * captured when the test was built.
     */
    private val startedIntents get() = shadowOf(HostDriver.app)

    @Before
    fun setUp() {
        HostDriver.startServer()
        // This is the account that the first-use sign-in test enters on the sign-in screen.
        LoginStandIn.addMember("trader", "secret99", "Trader")
    }

    @After
    fun tearDown() {
        HostDriver.stop()
        listOf("notificationV2watchOnce", "notificationV2Url", "notificationV2buttonName").forEach { System.clearProperty(it) }
        stopKoin()
    }

    private fun koinSetting() = KoinContextHandler.get().get<Setting>(BACKEND2_SETTING)

    /**
     * Polls until the shadow has a started intent. The label names what was awaited if the wait
     * fails.
     */
    private fun nextIntent(what: String): Intent = HostDriver.await(what) { startedIntents.nextStartedActivity }

    /**
     * The sign-in screen carries where to go after sign-in under this extra, and the !! fails when
     * it is absent.
     */
    private fun redirectOf(login: Intent): Intent = login.getParcelableExtra("login_redirect_intent")!!

    private fun latestDialog(after: android.app.Dialog?): AlertDialog =
        HostDriver.await("a dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== after && it.isShowing } }

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun `job 1 - the host's start builds the Koin graph, the Setting and the foreground count`() {
        assertTrue(HostDriver.app is FreemanApplication)
        koinSetting().let {
            // These four values are what the app's start wrote into the backend Setting taken from
            // Koin.
            assertEquals(20, it.appId)
            assertEquals("1.4.7", it.appVersion)
            assertEquals(84, it.appVersionCode)
            assertEquals(Platform.Android, it.platform)
        }
        // The count is read before the launch, and only the change is asserted, so activities left
        // by earlier work do not matter.
        val before = FreemanApplication.activityAmount
        val welcome = HostDriver.launch(HostDriver.launcherIntent())
        assertTrue(welcome is WelcomeActivity)
        assertTrue(FreemanApplication.isForeground)
        assertEquals(before + 1, FreemanApplication.activityAmount)
        // Pausing alone brings the count back down, so it follows pause rather than destroy.
        HostDriver.controllers.last().pause()
        assertEquals(before, FreemanApplication.activityAmount)
    }

    @Test
    fun `job 2 - maintenance and forced update end at their dialog, suggested update may go on, a config error ends`() {
        // With status IsInMaintain, the announcement property becomes the dialog's message.
        System.setProperty("freeman.appStatus", "IsInMaintain")
        System.setProperty("freeman.appStatusAnnouncement", "系統維護中")
        val maintained = HostDriver.launch(HostDriver.launcherIntent())
        var dialog = latestDialog(null)
        assertEquals("系統維護中", dialog.message())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        HostDriver.idle()
        assertTrue(maintained.isFinishing)
        // The maintenance dialog's negative button finishes the welcome screen and starts nothing.
        assertNull(startedIntents.nextStartedActivity)

        System.setProperty("freeman.appStatus", "NeedUpdate")
        val outdated = HostDriver.launch(HostDriver.launcherIntent())
        // The previous dialog is passed in so this waits for the forced-update one.
        dialog = latestDialog(dialog)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        HostDriver.idle()
        // For a forced update, the negative button opens the store page and finishes the welcome
        // screen.
        val store = nextIntent("the store page")
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("https://example.com/store"), store.data)
        assertTrue(outdated.isFinishing)

        System.setProperty("freeman.appStatus", "SuggestUpdate")
        HostDriver.launch(HostDriver.launcherIntent())
        dialog = latestDialog(dialog)
        // For a suggested update, the same button goes on to sign-in instead of ending.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(LoginLibraryMainActivity::class.java.name, nextIntent("sign-in").component!!.className)

        // No server address to be had: the config fails.
        StandInServer.shutdown()
        val failed = HostDriver.launch(HostDriver.launcherIntent())
        dialog = latestDialog(dialog)
        assertEquals("設定讀取失敗", dialog.message())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        HostDriver.idle()
        assertTrue(failed.isFinishing)
    }

    @Test
    fun `job 3 - a plain launch signs in to the guide on first use and to the main page after`() {
        val welcome = HostDriver.launch(HostDriver.launcherIntent())
        val login = nextIntent("sign-in")
        assertTrue(welcome.isFinishing)
        // On first use, the sign-in screen's redirect points at the guide.
        assertEquals(GuideActivity::class.java.name, redirectOf(login).component!!.className)
        HostDriver.signIn(HostDriver.launch(login), "trader", "secret99")
        assertEquals(GuideActivity::class.java.name, nextIntent("the guide").component!!.className)
        KoinContextHandler.get().get<SharedPreferenceManager>().let {
            assertEquals("trader", it.userAccount)
            // A fresh sign-in stores the account and the FREE auth type.
            assertEquals(AuthType.FREE, it.userAuthType)
        }

        // The next start signs in with the kept account and goes straight to the main page.
        HostDriver.launch(HostDriver.launcherIntent())
        HostDriver.launch(nextIntent("sign-in"))
        assertEquals(MainPageActivity::class.java.name, nextIntent("the main page").component!!.className)
    }

    @Test
    fun `job 3 - a push tap opens its web page, a push without a web address signs in, a link reaches the main page`() {
        // A push with target type "4" and a webUrl in its parameter opens WebActivity, with the
        // push title and that URL as its WebViewType.
        val push = HostDriver.launcherIntent()
            .putExtra("commonTargetType", "4")
            .putExtra("commonParameter", "{\"webUrl\":\"https://news.example/a1\"}")
            .putExtra("title", "盤後快訊")
            .putExtra("sn", 77L)
        HostDriver.launch(push)
        val web = nextIntent("the web page")
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(WebViewType.WebNotification("盤後快訊", "https://news.example/a1"), web.getParcelableExtra<WebViewType>("webType"))

        // The same target type with no webUrl falls back to sign-in.
        HostDriver.launch(HostDriver.launcherIntent().putExtra("commonTargetType", "4").putExtra("commonParameter", "{}"))
        assertEquals(LoginLibraryMainActivity::class.java.name, nextIntent("sign-in").component!!.className)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/app?parameter=wave&subpage=2"))
        // The link's parameter and subpage query values become DynamicLinkInfo WAVE with subPage
        // "2" in the redirect to the main page.
        HostDriver.launch(link)
        val login = nextIntent("sign-in")
        val redirect = redirectOf(login)
        assertEquals(MainPageActivity::class.java.name, redirect.component!!.className)
        assertEquals(DynamicLinkInfo(DynamicLinkBehavior.WAVE, subPage = "2"),
            redirect.getSerializableExtra(MainPageActivity.KEY_DYNAMIC_LINK_INFO))
        // One sign-in screen for one link.
        HostDriver.idle()
        // The looper is idled first, so a second, delayed start would already have been recorded.
        assertNull(startedIntents.nextStartedActivity)
    }

    @Test
    fun `job 4 - the pop-up settings are cached, and a start with the same settings keeps what was shown`() {
        System.setProperty("notificationV2watchOnce", "3")
        System.setProperty("notificationV2Url", "https://promo.example/spring")
        // The button name is split at its comma: the part before it becomes the negative text and
        // the part after it the positive text, as the asserts below show.
        System.setProperty("notificationV2buttonName", "稍後,前往")
        // A CacheManager on the same application reads what the welcome screen stored.
        val cache = CacheManager(HostDriver.app)
        HostDriver.launch(HostDriver.launcherIntent())
        nextIntent("sign-in")
        // The pop-up is cached after the sign-in start, so the test waits for it.
        val cached = HostDriver.await("the cached pop-up") { cache.getNotification() }
        assertEquals(Notification.WatchType.ONCE, cached.watchType)
        assertEquals("https://promo.example/spring", cached.openUrl)
        assertEquals("前往", cached.positiveText)
        assertEquals("稍後", cached.negativeText)
        // The main page shows it once and writes that back.
        assertTrue(cached.shouldShow(AuthType.FREE))
        cache.setNotification(cached)

        HostDriver.launch(HostDriver.launcherIntent())
        nextIntent("sign-in")
        HostDriver.idle()
        // A start with unchanged settings keeps the stored entry, so the pop-up already shown once
        // is not due again.
        assertFalse(cache.getNotification()!!.shouldShow(AuthType.FREE))
    }
}
