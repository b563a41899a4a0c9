package com.privovio.freeman.view.main.vipgroup

import com.privovio.chat.waitFor
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.IdentityToken
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.chat.service.ChatRoomService
import com.privovio.chat.view.chat.ChatRoomFragment
import com.privovio.freeman.R
import com.privovio.freeman.model.WebViewType
import com.privovio.freeman.old.view.WebActivity
import com.privovio.loginlibrary.module.variable.MemberProfileData
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.standin.ChatStandIn
import com.privovio.standin.StandInServer
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The chat tab (jobs 36, 38, 48) under the app's own FreemanApplication: the room is reached at the
 * chat service's fixed address, which the run maps to the chat stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatFragmentTest {
    /**
     * Holds the activity so tearDown can finish it. Each openTab call overwrites it, so only the
     * latest activity is torn down there.
     */
    private var controller: ActivityController<AppCompatActivity>? = null
    /**
     * The !! fails at construction when the trust-store property is not set.
     */
    private val keyStore = File(System.getProperty("javax.net.ssl.trustStore")!!)

    @Before
    fun setUp() {
        StandInServer.start()
        ChatStandIn.reset()
        ChatStandIn.register()
        // The app's own websocket address, not the plain one the stand-in publishes.
        System.clearProperty(ChatStandIn.WEB_SOCKET_URL_PROPERTY)
        // The same call runs again in the reconnect test, after stopTls has dropped the service.
        ChatStandIn.serveTls(keyStore, "changeit")
    }

    @After
    fun tearDown() {
        // This is null when a test opened no tab. When set, the chain pauses, stops and destroys
        // in lifecycle order.
        controller?.pause()?.stop()?.destroy()
        stopKoin()
        // The first test sets the Bulletin property, so it is cleared here to keep it away from
        // later tests.
        System.clearProperty("Bulletin")
        ChatStandIn.reset()
        ChatStandIn.stopTls()
        StandInServer.shutdown()
    }


    private fun openTab(): AppCompatActivity {
        // The controller is stored in the field before setup, so tearDown can reach it even if
        // setup throws.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).also { controller = it }
        // The theme is set on the not-yet-created activity, so the views inflated during setup get
        // AppTheme's attributes.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        // The tag "Chat" is how the tests look the tab up again to detach it or to reach its child
        // room.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, ChatFragment(), "Chat").commitNow()
        // With the looper paused, posted work such as the room's own transactions runs only when
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Asserts that the next started intent targets WebActivity and returns the URL from its
     * "webType" extra. The intent is consumed, so each call checks a new start.
     */
    private fun AppCompatActivity.startedWebPage(): String {
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component?.className)
        return intent.getParcelableExtra<WebViewType>("webType")!!.url
    }

    @Test
    fun emptyBulletinIsHiddenAndABulletinsLinkOpensTheWebPage() {
        val empty = openTab()
        assertEquals(View.GONE, empty.findViewById<View>(R.id.bulletin_ConstraintLayout).visibility)
        // A recreated tab view holds one chat room, not a second one.
        val tab = empty.supportFragmentManager.findFragmentByTag("Chat")!!
        // Detaching and then attaching destroys and rebuilds the tab's view while keeping the
        // fragment, which is the case the single-room count checks.
        empty.supportFragmentManager.beginTransaction().detach(tab).commitNow()
        empty.supportFragmentManager.beginTransaction().attach(tab).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, tab.childFragmentManager.fragments.count { it is ChatRoomFragment })
        // The empty-bulletin activity is torn down before the second one is opened. The controller
        // field then points at the new activity.
        controller!!.pause().stop().destroy()

        // (The expand arrow follows whether the one-line text is cut off; Robolectric measures text
        // only in its native graphics, which Linux on Arm lacks, so that is left out here.)
        System.setProperty("Bulletin", "Read https://news.example/today before 08:45 and ask in the room")
        val activity = openTab()
        val text = activity.findViewById<TextView>(R.id.bulletin_textView)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bulletin_ConstraintLayout).visibility)
        assertEquals(System.getProperty("Bulletin"), text.text.toString())
        // single() fails if the bulletin text holds no link span or more than one.
        val link = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).single()
        assertEquals("https://news.example/today", text.text.subSequence(
            (text.text as Spanned).getSpanStart(link), (text.text as Spanned).getSpanEnd(link)).toString())
        // The span's onClick is called directly, without a touch event, and it must start
        // WebActivity with the link's text.
        link.onClick(text)
        assertEquals("https://news.example/today", activity.startedWebPage())
    }

    @Test
    fun tabJoinsWithTheMembersTokenOpensLinksAndReloadsAfterALostConnection() {
        val koin = KoinContextHandler.get()
        koin.get<LoginLibrarySharedPreferenceManager>()
            .saveSignIn("amy@example.com", "secret", MemberProfileData(headImagePath = "https://img.example/amy.png", nickName = "Amy"))
        koin.get<MemberProfileCache>().update(MemberProfileCache.Update.FromLocal)
        koin.get<Setting>(BACKEND2_SETTING).identityToken = IdentityToken().apply { memberGuid = "amy-guid" }
        // The message is dated a minute back, so it is already in the room's history when the tab
        // loads.
        ChatStandIn.addMessage(3, 99, "read https://news.example/story now", System.currentTimeMillis() - 60_000)

        val activity = openTab()
        val online = activity.findViewById<TextView>(com.privovio.chat.R.id.online_people_textView)
        // An online count of 1 means this member has joined, and only then is the stored profile
        // checked.
        waitFor { online.text.toString() == "1" }
        assertEquals("Amy" to "https://img.example/amy.png",
            ChatStandIn.members.getValue("amy-guid").profile.let { it.nickName to it.headImagePath })

        // A link in a message opens the in-app web page (clicks are debounced by 200 ms).
        val list = activity.findViewById<RecyclerView>(com.privovio.chat.R.id.chat_room_message_recyclerView)
        // Waits until the row at adapter position 1 has been bound before its text view is read.
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        val message = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(com.privovio.chat.R.id.chat_message_textView)
        (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java).single().onClick(message)
        // Advancing the looper 250 ms passes the 200 ms debounce, so the click's activity start
        // has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertEquals("https://news.example/story", activity.startedWebPage())

        // The chat service goes away: the room shows the network error; reload joins it again.
        val error = activity.findViewById<View>(com.privovio.chat.R.id.network_error_constraintLayout)
        val room = activity.supportFragmentManager.findFragmentByTag("Chat")!!
            .childFragmentManager.findFragmentByTag("ChatRoom") as ChatRoomFragment
        // Stopping TLS drops the websocket, which the room reports as a network error and a false
        // connected flag.
        ChatStandIn.stopTls()
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(false, room.viewModel.hasWebSocketConnected.value)
        // TLS is served again before the reload click, so the rejoin has something to reach.
        ChatStandIn.serveTls(keyStore, "changeit")
        activity.findViewById<View>(com.privovio.chat.R.id.reload_message_button).performClick()
        waitFor { room.viewModel.hasWebSocketConnected.value == true }
        assertEquals(View.GONE, error.visibility)

        // Leaving the tab leaves the room with it.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).commitNow()
        assertTrue(activity.supportFragmentManager.fragments.none { it is ChatRoomFragment })
        // A separate Retrofit client asks the chat service at its fixed address for the room's
        // online count, which shows the room from the server's side.
        val service = Retrofit.Builder().baseUrl("https://talk.service.example/")
            .addConverterFactory(GsonConverterFactory.create(Gson())).build().create(ChatRoomService::class.java)
        // getOnlineCount is a suspend call, so it is wrapped in runBlocking. Polling until the
        // count is 0 shows that replacing the tab made the member leave.
        waitFor { runBlocking { service.getOnlineCount(3) }.count == 0L }
    }
}
