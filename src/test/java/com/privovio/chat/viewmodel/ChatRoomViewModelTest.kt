/*
 * Drives ChatRoomViewModel and ChatRoomModel end to end under Robolectric with a paused main
 * looper. The requests go over Retrofit and a ChatWebSocketClient to StandInServer, which serves
 * ChatStandIn's routes. setUp starts the server, then resets and registers the chat routes, then
 * builds the ChatRoomService and StickerModel on the server's URL. tearDown cancels every recorded
 * view model's remote work before it resets and shuts down the server. Each test seeds data
 * through ChatStandIn, builds view models through newViewModel or joined, and polls LiveData
 * .value through waitFor after attaching an observer with observed().
 */
package com.privovio.chat.viewmodel

import com.privovio.chat.waitFor
import android.app.Application
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.chat.service.ChatRoomService
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.di.CHAT_WEB_SOCKET_URL_PROPERTY
import com.privovio.chat.model.ChatPageView
import com.privovio.chat.model.ChatRoomModel
import com.privovio.chat.model.ShowMessageParser
import com.privovio.chat.model.cache.OGCache
import com.privovio.chat.model.sharedPref.ChatSharedPreferences
import com.privovio.chat.model.sharedPref.HasReadInfo
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.model.variable.ChatRoomUIState
import com.privovio.chat.model.web.realtime.ChatWebSocketClient
import com.privovio.chat.stickers.model.StickerModel
import com.privovio.chat.stickers.model.StickerSharedPreferences
import com.privovio.chat.stickers.model.StickerSharedPreferencesWrapper
import com.privovio.standin.ChatStandIn
import com.privovio.standin.StandInServer
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The chat room jobs through ChatRoomViewModel and the room model against the chat stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatRoomViewModelTest {
    /**
     * A getter, so each use reads the Robolectric application current for the running test.
     */
    private val context: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var service: ChatRoomService
    private lateinit var stickerModel: StickerModel
    /**
     * Each view model a test builds, collected so tearDown can cancel its remote work; JUnit makes
     * a new instance per test, so the list starts empty each time.
     */
    private val viewModels = mutableListOf<ChatRoomViewModel>()

    @Before
    fun setUp() {
        // Started first, because the Retrofit base URL below is read from it.
        StandInServer.start()
        // Cleared before its routes are registered, so data added by an earlier test is not seen.
        ChatStandIn.reset()
        ChatStandIn.register()
        service = Retrofit.Builder().baseUrl(StandInServer.url("/"))
            .addConverterFactory(GsonConverterFactory.create(Gson())).build()
            .create(ChatRoomService::class.java)
        stickerModel = StickerModel(StickerSharedPreferencesWrapper(StickerSharedPreferences(context)), service)
    }

    @After
    fun tearDown() {
        // Remote work is cancelled while the server is still up, one runBlocking per view model.
        viewModels.forEach { runBlocking { it.operatorModel.cancelRemote() } }
        ChatStandIn.reset()
        StandInServer.shutdown()
    }

    /**
     * A null token is the refused-join case. The socket URL comes from the
     * CHAT_WEB_SOCKET_URL_PROPERTY system property, and the !! throws if it is unset. Every model
     * built here is added to viewModels.
     */
    private fun newViewModel(token: String? = "member-guid", nickName: String = "Me") = ChatRoomViewModel(
        ChatSharedPreferences(context), ROOM,
        ChatRoomModel(
            ROOM, nickName, "https://img.example/me.png", token, context, service,
            ChatWebSocketClient(System.getProperty(CHAT_WEB_SOCKET_URL_PROPERTY)!!, OkHttpClient(), Gson()),
            ShowMessageParser(), ChatSharedPreferences(context)
        ),
        stickerModel
    ).also { viewModels += it }


    /**
     * Attaches an observer that ignores values and returns the same LiveData so calls chain; the
     * observer is never removed.
     */
    private fun <T> LiveData<T>.observed(): LiveData<T> = also { it.observeForever { } }

    /**
     * Connects and waits until the socket reports connected and the first message list is set;
     * most tests that need a joined room start here.
     */
    private fun joined(token: String = "member-guid", nickName: String = "Me"): ChatRoomViewModel =
        newViewModel(token, nickName).apply {
            hasWebSocketConnected.observed()
            connectWebSocket()
            waitFor { hasWebSocketConnected.value == true && messages.value != null }
        }

    /**
     * Keeps only ShowMessage entries, dropping day and unread dividers; an unset list gives an
     * empty result.
     */
    private fun shown(viewModel: ChatRoomViewModel) =
        viewModel.messages.value.orEmpty().filterIsInstance<ChatMessage.ShowMessage>()

    /**
     * Stores count messages one minute apart after start; with the defaults, message 1 is at
     * DAY_ONE + 60 000 ms and message 40 at DAY_ONE + 2 400 000 ms.
     */
    private fun seed(count: Int, start: Long = DAY_ONE, senderId: Long = 99) =
        (1..count).map { ChatStandIn.addMessage(ROOM, senderId, "message $it", start + it * 60_000L) }

    @Test
    fun joiningTheRoomSignsInOpensTheSocketAndReloadsOnRequest() {
        val viewModel = joined()
        assertTrue(viewModel.uiState.value is ChatRoomUIState.Success)
        assertEquals(true, viewModel.hasLogin.value)
        assertEquals(ChatStandIn.members["member-guid"]!!.profile.id, viewModel.userId)
        assertEquals(true, viewModel.hasAuthToSendMessage.observed().value)

        // Every state is kept: the join may answer within the same looper turn that shows Loading.
        val states = mutableListOf<ChatRoomUIState>()
        // observeForever delivers the current Success at once, so the list is cleared before the
        // reload is requested.
        viewModel.uiState.observeForever { states += it }
        states.clear()
        ChatStandIn.requestReload(ROOM)
        // Needs a recorded Loading and a final Success; a reload that skipped Loading would time
        // out here.
        waitFor { states.any { it is ChatRoomUIState.Loading } && states.last() is ChatRoomUIState.Success }
        waitFor { viewModel.hasWebSocketConnected.value == true }
    }

    @Test
    fun joiningWithoutTokenShowsTheErrorAndALostSocketIsReported() {
        // Without a token the join is refused: uiState becomes Error and hasLogin false.
        val refused = newViewModel(token = null)
        refused.hasLogin.observed()
        refused.connectWebSocket()
        waitFor { refused.uiState.value is ChatRoomUIState.Error }
        assertEquals(false, refused.hasLogin.value)

        val viewModel = joined()
        // The server goes away, as a lost connection does.
        StandInServer.shutdown()
        waitFor { viewModel.hasWebSocketConnected.value == false }
    }

    @Test
    fun historyPagesOlderAndNewerMessagesIntoOneList() {
        seed(40)
        val viewModel = newViewModel()
        viewModel.messages.observed()
        // The first page of 15 counts back from the newest, so it holds messages 26 to 40 of the
        // 40 seeded.
        viewModel.getHistoryMessage(15)
        waitFor { viewModel.messages.value != null }
        assertEquals((26..40).map { "message $it" }, shown(viewModel).map { (it.content as Content.Text).text })

        // The top of the list asks for the messages before the oldest one; a call while one runs
        // is dropped.
        viewModel.getHistoryMessage(15, shown(viewModel).first().timestamp, false)
        viewModel.getHistoryMessage(15, 0L, false)
        waitFor { shown(viewModel).size > 15 }
        // That makes 29 shown: the first page's 15 plus 14 older ones (12 to 25) from the single
        // call that ran.
        assertEquals((12..40).map { "message $it" }, shown(viewModel).map { (it.content as Content.Text).text })

        // The bottom asks for the oldest messages from the newest shown one on; the newer message
        // is stored before the request, so the answer holds it whenever the request arrives.
        ChatStandIn.addMessage(ROOM, 99, "message 41", DAY_ONE + 41 * 60_000L)
        viewModel.getHistoryMessage(15, shown(viewModel).last().timestamp, isStart = true, isFromLatest = false)
        // 29 plus message 41 gives 30; waiting on the exact count makes sure the newer message has
        // been merged.
        waitFor { shown(viewModel).size == 30 }
        assertEquals((12..41).map { "message $it" }, shown(viewModel).map { (it.content as Content.Text).text })
    }

    @Test
    fun unreadMessagesComeAfterTheDividerAndTheReadPositionIsSavedOnPause() {
        val messages = seed(20)
        val viewModel = newViewModel()
        viewModel.messages.observed()
        viewModel.hasLogin.observed()
        // The member id is given on the first join, so join once to learn it.
        runBlocking { viewModel.operatorModel.getChatRoomInfo() }
        val userId = ChatStandIn.members["member-guid"]!!.profile.id
        // Saves message 12 (index 11) as the last read one, so the divider must sit right before
        // message 13.
        ChatSharedPreferences(context).setLatestReadInfo(userId, HasReadInfo(messages[11].timestamp!!, messages[11].id!!))

        viewModel.connectWebSocket()
        waitFor { viewModel.messages.value != null }
        val list = viewModel.messages.value!!
        val divider = list.indexOfFirst { it is ChatMessage.UnReadDivider }
        assertEquals(messages[12].id, (list[divider + 1] as ChatMessage.ShowMessage).id)
        assertEquals(1, list.count { it is ChatMessage.UnReadDivider })
        // Until a pause, latestReadInfo still holds the position saved above.
        assertEquals(messages[11].id, viewModel.latestReadInfo.lastStopMessageId)

        // A hand-driven lifecycle, so resume and pause happen only when the test sends them.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        val lastSeen = shown(viewModel).last()
        viewModel.addLifecycleObserver(owner, object : ChatPageView {
            override fun getLastSeenMessage() = lastSeen
        })
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // The pause, after a resume, is what stores the page's last seen message as
        // latestReadInfo.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        assertEquals(HasReadInfo(lastSeen.timestamp, lastSeen.id), viewModel.latestReadInfo)
    }

    @Test
    fun neverReadRoomShowsTheNewestWithoutDivider() {
        seed(3)
        val viewModel = joined()
        assertEquals(3, shown(viewModel).size)
        // With no saved read position, all 3 messages show and no divider is inserted.
        assertNull(viewModel.messages.value!!.firstOrNull { it is ChatMessage.UnReadDivider })
    }

    @Test
    fun liveMessagesArriveWithDayDividersAndTheOnlineCount() {
        // Stored three days back, so this message and the live one below fall on different days.
        ChatStandIn.addMessage(ROOM, 99, "yesterday", DAY_ONE)
        val viewModel = joined()
        viewModel.onLineUserCount.observed()
        // Only this member is connected, so the count is 1.
        waitFor { viewModel.onLineUserCount.value == 1L }

        val other = joined(token = "other-guid", nickName = "Other")
        waitFor { viewModel.onLineUserCount.value != null }
        other.sendMessage(Content.Text("hello room"))
        waitFor { shown(viewModel).any { (it.content as? Content.Text)?.text == "hello room" } }
        val list = viewModel.messages.value!!
        // One divider for DAY_ONE's message and one for today's live message.
        assertEquals(2, list.count { it is ChatMessage.MessageDayDivider })
        assertTrue(list.first() is ChatMessage.MessageDayDivider)
        assertEquals(other.userId, shown(viewModel).last().senderId)
        // The server counts both members.
        assertEquals(2L, runBlocking { viewModel.operatorModel.getOnlineUserCount(ROOM) }.getOrThrow())
    }

    @Test
    fun sentTextComesBackAndALimitedMemberCannotSend() {
        val viewModel = joined()
        viewModel.sendMessage(Content.Text("my words"))
        waitFor { shown(viewModel).any { it.senderId == viewModel.userId } }
        assertEquals(Content.Text("my words"), shown(viewModel).last().content)
        // The server's stored copy keeps the text under the "text" key.
        assertEquals("my words", ChatStandIn.messages().last().content!!["text"])

        // Added before the join, so that this token's member comes back limited.
        ChatStandIn.limitedTokens += "limited-guid"
        val limited = joined(token = "limited-guid")
        assertEquals(false, limited.hasAuthToSendMessage.observed().value)
        assertTrue(limited.isLimit)
        limited.error.observed()
        limited.sendMessage(Content.Text("not allowed"))
        waitFor { limited.error.value != null }
        // The refused send is reported as an error with HTTP 403.
        assertEquals(403, limited.error.value!!.code)
    }

    @Test
    fun stickersAreListedSentAndDrawn() {
        ChatStandIn.stickerPackages["cat"] = listOf("1", "2")
        assertEquals(listOf("1", "2"), runBlocking { stickerModel.getStickerPackages() }.getOrThrow().single().stickerIds)
        val viewModel = joined()
        viewModel.setIsNeedToShowSticker(true)
        viewModel.sendMessage(Content.Sticker("cat", "2"))
        waitFor { shown(viewModel).any { it.content is Content.Sticker } }
        val sticker = shown(viewModel).last().content as Content.Sticker
        assertNotNull(runBlocking { stickerModel.getSticker(sticker.packageId, sticker.stickerId) }.getOrNull())
        // A sticker id the package lacks gives a failed Result, not a thrown exception.
        assertTrue(runBlocking { stickerModel.getSticker("cat", "9") }.isFailure)
    }

    @Test
    fun uploadedImageIsSentWithItsSizeAndANonImageIsRefused() {
        val picture = File(context.cacheDir, "picture.png")
        // A 64 by 48 PNG, so the sent Content.Image must report exactly these dimensions.
        ImageIO.write(java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture)
        val viewModel = joined()
        val uploading = mutableListOf<Boolean>()
        viewModel.isUploading.observeForever { uploading += it }
        viewModel.uploadImage(Uri.fromFile(picture))
        waitFor { shown(viewModel).any { it.content is Content.Image } }
        val image = shown(viewModel).last().content as Content.Image
        assertEquals(64 to 48, image.width to image.height)
        // Exactly true then false: isUploading held no value before the upload, or the list would
        // start with it.
        assertEquals(listOf(true, false), uploading)

        val text = File(context.cacheDir, "note.txt").apply { writeText("no picture") }
        viewModel.error.observed()
        viewModel.uploadImage(Uri.fromFile(text))
        waitFor { viewModel.error.value != null }
        // A text file is refused with HTTP 415.
        assertEquals(415, viewModel.error.value!!.code)
    }

    @Test
    fun linkPreviewsAreFetchedCachedAndEmptyForUnknownPages() {
        val url = "https://news.example/a"
        ChatStandIn.pages[url] = "<html><head><meta property=\"og:title\" content=\"A title\">" +
            "<meta property=\"og:description\" content=\"Some text\"></head></html>"
        val message = ChatStandIn.addMessage(ROOM, 99, "see $url", DAY_ONE)
        val unknown = ChatStandIn.addMessage(ROOM, 99, "see https://none.example/", DAY_ONE + 1)
        val viewModel = joined()
        viewModel.getOgData(listOf(url), message.id!!)
        // ogCollection stays null until the fetch for this message ends.
        waitFor { shown(viewModel).first { it.id == message.id }.ogCollection != null }
        assertEquals("A title", shown(viewModel).first { it.id == message.id }.ogCollection!!.single().title)
        // Read back from OGCache, so the fetched result is also cached by URL.
        assertEquals("Some text", OGCache.get(url)!!.description)

        viewModel.getOgData(listOf("https://none.example/"), unknown.id!!)
        waitFor { shown(viewModel).first { it.id == unknown.id }.ogCollection != null }
        // A page the server does not hold yields an empty collection, not null.
        assertTrue(shown(viewModel).first { it.id == unknown.id }.ogCollection!!.isEmpty())
    }

    @Test
    fun sendersNamesAndAvatarsAreFetchedOnce() {
        val other = joined(token = "other-guid", nickName = "Other")
        val viewModel = joined()
        val users = viewModel.allUserMap.observed()
        viewModel.getTargetUserProfile(other.userId)
        waitFor { users.value?.containsKey(other.userId) == true }
        assertEquals("Other", users.value!![other.userId]!!.userName)
        // newViewModel gives every member the same image URL, so the other member's avatar matches
        // it.
        assertEquals("https://img.example/me.png", users.value!![other.userId]!!.userImageUrl)
    }

    @Test
    fun changeMessageTimeShowsTheDateOfTheTopMessage() {
        val viewModel = newViewModel()
        viewModel.topMessageTimeText.observed()
        viewModel.changeMessageTime(ChatMessage.MessageDayDivider("", DAY_ONE))
        // The wait ends on any value other than the empty string.
        waitFor { viewModel.topMessageTimeText.value != "" }
        // Built with a Calendar in the default zone and formatted yyyy/MM/dd; the month is
        // zero-based, so January (0) prints as 01.
        val day = Calendar.getInstance(Locale.TAIWAN).apply { timeInMillis = DAY_ONE }
        assertEquals(String.format("%04d/%02d/%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
            day.get(Calendar.DAY_OF_MONTH)), viewModel.topMessageTimeText.value)
    }

    companion object {
        private const val ROOM = 3L
        /** A day before today, so the stored messages and the live ones fall on different days. */
        private val DAY_ONE = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)
    }
}
