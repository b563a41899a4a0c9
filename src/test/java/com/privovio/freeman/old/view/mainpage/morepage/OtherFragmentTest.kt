package com.privovio.freeman.old.view.mainpage.morepage

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.privovio.freeman.R
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import com.privovio.freeman.old.view.WebActivity
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Jobs 52-57 and 63: the More tab's card, cells, links, feedback, screen-on switch and policy pages. */
@RunWith(RobolectricTestRunner::class)
class OtherFragmentTest {
    private lateinit var prefs: SharedPreferenceManager
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // Started before anything reads from Koin, and shut down again in `tearDown`.
        StandInServer.start()
        prefs = KoinContextHandler.get().get()
        // The account card shows this value, as the first test checks.
        prefs.userAccount = "amy@example.com"
    }

    @After
    fun tearDown() {
        // The first test gives the licence a 30-day expiry, so it is reset here to stop it leaking
        // into later tests.
        AppSetting.authSetting.changeAuth(0, Date(0))
        stopKoin()
        StandInServer.shutdown()
    }

    private fun open(): View {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before `setup` creates the activity's views, because the fragment's
        // layout needs the app theme.
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
        // `commitNow` adds the fragment at once, so its view can be read on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, OtherFragment(), "more").commitNow()
        return activity.supportFragmentManager.findFragmentByTag("more")!!.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.cell(id: Int) = findViewById<View>(id)
    private fun View.click(cell: Int) = cell(cell).findViewById<Button>(R.id.other_cell_button).performClick()
    /**
     * Each call takes the next started intent from the queue and returns null when none is left,
     * so each click is checked against its own intent.
     */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun cardAndUpgradeCellFollowTheLicence() {
        prefs.userAuthType = AuthType.FREE
        val free = open()
        assertEquals("帳號：amy@example.com", free.text(R.id.account_textView))
        assertEquals("權限：試用版", free.text(R.id.authority_textView))
        assertEquals("到期日：-", free.text(R.id.dead_line_textView))
        assertTrue(free.text(R.id.version_textView).contains("1.4.7.vc84"))
        assertEquals("升級成專業版", free.cell(R.id.table_row_first_column_first).text(R.id.other_cell_title_textView))

        // 30 days ahead: 86,400,000 ms × 30 = 2,592,000,000 ms, which only fits because the first
        // factor is a Long.
        val expiry = Date(System.currentTimeMillis() + 86_400_000L * 30)
        AppSetting.authSetting.changeAuth(1, expiry)
        // The licence and the stored auth type are both changed before a second screen is opened,
        // which reads them when it is built.
        prefs.userAuthType = AuthType.MOBILE
        val pro = open()
        assertEquals("權限：專業版", pro.text(R.id.authority_textView))
        // Formatted with the same pattern and default locale that the card is expected to use.
        assertEquals("到期日：" + SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(expiry), pro.text(R.id.dead_line_textView))
        assertEquals("專業版", pro.cell(R.id.table_row_first_column_first).text(R.id.other_cell_title_textView))
    }

    @Test
    fun linksOpenAndClicksAreLogged() {
        val view = open()
        view.click(R.id.table_row_first_column_second)
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share cell starts a chooser, and the actual `ACTION_SEND` intent with the share URL
        // is wrapped inside it.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(activity.getString(R.string.share_url), share.getStringExtra(Intent.EXTRA_TEXT))

        view.click(R.id.table_row_second_column_first)
        assertEquals(activity.getString(R.string.fb_club_url), started()!!.dataString)

        // The store page opens only when an app can take it (the app's own link filter takes only its dynamic links).
        view.click(R.id.table_row_second_column_third)
        // No app can handle the store link yet, so the click starts nothing. Registering a handler
        // below makes the same click start the intent.
        assertNull(started())
        val store = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(activity.getString(R.string.play_store_url)))
        shadowOf(activity.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store.app"; name = "Store" }
        })
        view.click(R.id.table_row_second_column_third)
        assertEquals(store.dataString, started()!!.dataString)

        view.findViewById<TextView>(R.id.private_textView).performClick()
        assertEquals(WebActivity::class.java.name, started()!!.component?.className)

        val flurry = FlurryAgent.getLoggedEvents().map { it.name }
        assertTrue(flurry.containsAll(listOf("TMR_ShareFriends_clicked", "TMR_AddFacebookFriend_clicked", "TMR_AppScore_clicked")))
        val firebase = FirebaseAnalytics.getInstance(activity).loggedEvents.map { it.name }
        // Only the app-score click is also expected in Firebase Analytics; the other two are
        // checked in Flurry alone.
        assertTrue(firebase.contains("TMR_AppScore_clicked"))
    }

    @Test
    fun feedbackThanksOnlyWhenThePageReturnsOk() {
        val view = open()
        view.click(R.id.table_row_first_column_third)
        val advice = started()!!
        assertEquals(WebActivity::class.java.name, advice.component?.className)
        // A cancelled feedback page must not show the thank-you dialog, and no dialog has been
        // shown in this test yet.
        shadowOf(activity).receiveResult(advice, Activity.RESULT_CANCELED, null)
        assertNull(ShadowDialog.getLatestDialog())

        view.click(R.id.table_row_first_column_third)
        // Only `RESULT_OK` brings up the dialog with the advice message.
        shadowOf(activity).receiveResult(started()!!, Activity.RESULT_OK, null)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.text_advice_message), dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun keepScreenOnSwitchTogglesSettingAndWindow() {
        prefs.isKeepScreenAwake = false
        val view = open()
        // Masks the window flags, so a non-zero result means the keep-screen-on flag is set.
        val flags = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON }

        // One click flips both the stored preference and the window flag. The second click below
        // flips them back, which shows it is a toggle.
        view.click(R.id.table_row_third_column_first)
        assertTrue(prefs.isKeepScreenAwake)
        assertTrue(flags() != 0)

        view.click(R.id.table_row_third_column_first)
        assertFalse(prefs.isKeepScreenAwake)
        assertEquals(0, flags())
    }
}
