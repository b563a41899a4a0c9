/*
 * Drives the app the way the host launches it, through HostDriver. A sign-in saved earlier in
 * LoginLibrarySharedPreferenceManager lets the launcher sign in again on its own. start then takes
 * the sign-in screen and after it the main page. The main looper is paused, so every click or tab
 * change is followed by HostDriver.idle, and network results are awaited with HostDriver.await
 * until its block gives a value. The extension properties read the tab bar and the fragment now in
 * replace_fragment_layout, and click presses a view inside that fragment. Each test stops the
 * driver and Koin afterwards.
 */
package com.privovio.freeman.old.view.mainpage

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.tabs.TabLayout
import com.privovio.freeman.HostDriver
import com.privovio.freeman.R
import com.privovio.freeman.model.WebViewType
import com.privovio.freeman.old.oldmodule.GoToPageMethod
import com.privovio.freeman.old.view.WebActivity
import com.privovio.loginlibrary.module.variable.MemberProfileData
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.standin.ChatStandIn
import com.privovio.standin.LoginStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** Jobs 7, 8, 38 and 52: the main page shell, reached from the launcher through sign-in as the host starts it. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MainPageActivityTest {
    private lateinit var avatar: String

    @Before
    fun setUp() {
        HostDriver.startServer()
        // The served avatar path becomes the member's head image. It is also the value checked
        // later in the chat room's member list.
        avatar = HostDriver.serveAvatar("/avatars/trader.png")
        LoginStandIn.addMember("trader", "secret99", "Trader", headImagePath = avatar)
        // An earlier sign-in on this device: the launcher signs in again by itself, past the guide.
        LoginLibrarySharedPreferenceManager(HostDriver.app).saveSignIn("trader", "secret99", MemberProfileData(nickName = "Trader"))
    }

    @After
    fun tearDown() {
        HostDriver.stop()
        stopKoin()
    }

    private fun start(launch: Intent): MainPageActivity {
        // Each launch goes through two activities in order: the sign-in screen, then the main
        // page.
        HostDriver.launch(launch)
        HostDriver.next("sign-in")
        return HostDriver.next("the main page") as MainPageActivity
    }

    private val MainPageActivity.tabs get() = findViewById<TabLayout>(R.id.main_function_layout)
    private val MainPageActivity.page get() = supportFragmentManager.findFragmentById(R.id.replace_fragment_layout)!!

    private fun MainPageActivity.click(id: Int) {
        page.requireView().findViewById<View>(id).performClick()
        HostDriver.idle()
    }

    @Test
    fun `job 7 - the five tabs open their pages, the hidden pages hide the tab bar and go back, back asks before leaving`() {
        val main = start(HostDriver.launcherIntent())
        // The five titles are read in order from each tab's custom view.
        assertEquals(listOf("台指K線", "台指振幅", "聊天室", "學習區", "更多"), (0 until main.tabs.tabCount).map {
            main.tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.main_page_title_textview).text.toString()
        })
        assertEquals("TwKStickFragment", main.page.javaClass.simpleName)
        val expected = listOf("DailyAmplitudeWaveRankFragment", "ChatFragment", "CommunityMainFragment", "OtherFragment", "TwKStickFragment")
        // Visits indexes 1, 2, 3, 4 and then 0. For each, it checks the fragment and that nowPage
        // equals MainPage.values() at that index, so the enum order must match the tab order.
        listOf(1, 2, 3, 4, 0).zip(expected).forEach { (index, fragment) ->
            main.tabs.getTabAt(index)!!.select()
            HostDriver.idle()
            assertEquals(fragment, main.page.javaClass.simpleName)
            assertEquals(MainPage.values()[index], main.nowPage)
        }

        // Chart bell → message list → its settings → saved → message list → back to the chart.
        main.click(R.id.btnGotoMessage)
        assertEquals(MainPage.NotificationMessage, main.nowPage)
        assertEquals(View.GONE, main.tabs.visibility)
        main.click(R.id.settingArea)
        assertEquals(MainPage.NotificationSetting, main.nowPage)
        main.click(R.id.backArea)
        // Leaving the settings page saves first. The await waits until nowPage is back on
        // NotificationMessage.
        HostDriver.await("the settings saved") { main.nowPage.takeIf { it == MainPage.NotificationMessage } }
        main.click(R.id.backArea)
        assertEquals(MainPage.TwKStick, main.nowPage)
        assertEquals(View.VISIBLE, main.tabs.visibility)

        // Upgrade from the More tab goes back to it.
        main.tabs.getTabAt(4)!!.select()
        HostDriver.idle()
        // MainPage.Other is given as the page to return to, so back from the upgrade page lands
        // there with the tab bar shown again.
        GoToPageMethod.goToUpGradePage(main, MainPage.Other)
        HostDriver.idle()
        assertEquals("UpgradeFragment", main.page.javaClass.simpleName)
        assertEquals(View.GONE, main.tabs.visibility)
        main.click(R.id.backArea)
        assertEquals(MainPage.Other, main.nowPage)
        assertEquals(View.VISIBLE, main.tabs.visibility)

        // The first back press is answered with the negative button and leaves the page open.
        main.onBackPressed()
        var dialog = HostDriver.await("the leave dialog") { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals("是否離開App?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        HostDriver.idle()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        // The second dialog is told apart from the first by identity, and its positive button
        // finishes the page.
        dialog = HostDriver.await("the leave dialog again") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== dialog } }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        HostDriver.idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun `jobs 38 and 52 - the chat tab joins the room at the chat host and the More card shows the member's avatar`() {
        val main = start(HostDriver.launcherIntent())
        main.tabs.getTabAt(2)!!.select()
        // An online count of 1 shows the member has joined the room. The network-error view must
        // stay hidden.
        HostDriver.await("the room's online count") {
            main.findViewById<TextView>(com.privovio.chat.R.id.online_people_textView)?.text?.takeIf { it == "1" }
        }
        assertEquals(View.GONE, main.findViewById<View>(com.privovio.chat.R.id.network_error_constraintLayout).visibility)
        // The chat server's member list holds only this member, with the nickname and avatar path
        // from sign-in.
        assertEquals(listOf("Trader" to avatar), ChatStandIn.members.values.map { it.profile.nickName to it.profile.headImagePath })

        main.tabs.getTabAt(4)!!.select()
        // Passes once the head image view holds a BitmapDrawable, meaning the avatar has loaded.
        HostDriver.await("the avatar") {
            main.page.requireView().findViewById<ImageView>(R.id.user_head_circleImageView).drawable as? BitmapDrawable
        }
    }

    @Test
    fun `job 8 - a link picks the tab and its sub-page, an article link opens the forum and the note`() {
        // Each link is a fresh launch. parameter picks the main tab and subpage the inner tab, so
        // wave with subpage 2 selects tab 1 and inner tab position 1.
        val wave = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/app?parameter=wave&subpage=2")))
        assertEquals(1, wave.tabs.selectedTabPosition)
        assertEquals("DailyAmplitudeWaveRankFragment", wave.page.javaClass.simpleName)
        assertEquals(1, wave.page.requireView().findViewById<TabLayout>(R.id.amplitude_type_tabLayout).selectedTabPosition)

        val chat = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/app?parameter=chat&subpage=0")))
        assertEquals(2, chat.tabs.selectedTabPosition)
        assertEquals("ChatFragment", chat.page.javaClass.simpleName)

        // A web link with nid 5150 selects the forum tab. It also starts WebActivity with a note
        // URL built from that nid.
        val web = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/app?parameter=web&nid=5150")))
        assertEquals(3, web.tabs.selectedTabPosition)
        assertEquals("CommunityMainFragment", web.page.javaClass.simpleName)
        // The note's start is read from the application's queue of started activities, not from
        // the page's own queue.
        val note = HostDriver.await("the note page") { shadowOf(HostDriver.app).nextStartedActivity }
        assertEquals(WebActivity::class.java.name, note.component!!.className)
        assertEquals(WebViewType.Normal("文章", "https://www.notes.example/notes/onlynotecontent.aspx?nid=5150"),
            note.getParcelableExtra<WebViewType>("webType"))
    }
}
