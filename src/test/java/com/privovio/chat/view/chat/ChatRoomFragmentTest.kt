/*
 * Drives ChatRoomFragment inside a Robolectric activity against ChatStandIn over HTTPS, with Koin
 * wired from the app's chat modules and a Retrofit ChatRoomService that the tests also call
 * directly. The main looper is paused, so posted work runs only when a test idles it; waitFor does
 * this in a loop until a condition on the screen or on ChatStandIn's recorded state holds. Every
 * test uses room 3.
 */
package com.privovio.chat.view.chat

import com.privovio.chat.waitFor
import android.app.Application
import android.content.ClipboardManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.chat.service.ChatRoomService
import com.privovio.backend2.chat.service.JoinRoomParam
import com.privovio.chat.R
import com.privovio.chat.di.chatApiModule
import com.privovio.chat.di.chatDatabaseModule
import com.privovio.chat.di.chatModelModule
import com.privovio.chat.di.chatParserModule
import com.privovio.chat.di.chatSharedPreferencesModule
import com.privovio.chat.di.chatViewModelModule
import com.privovio.chat.stickers.di.stickerConfigModule
import com.privovio.chat.stickers.di.stickerViewModelModule
import com.privovio.chat.view.chat.messagewindow.MenuItemListAdapter
import com.privovio.standin.ChatStandIn
import com.privovio.standin.StandInServer
import java.io.File
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.model.utils.ClickBroadcast
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.model.variable.ChatUser
import com.privovio.chat.view.chat.viewholder.ChatStickerMeViewHolder
import com.privovio.chat.view.chat.viewholder.ChatStickerOtherViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The chat room screen as ChatFragment embeds it, against the chat stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatRoomFragmentTest {
    private lateinit var service: ChatRoomService

    @Before
    fun setUp() {
        // The server starts before ChatStandIn is reset and registered, and tearDown stops them in
        // the opposite order.
        StandInServer.start()
        ChatStandIn.reset()
        ChatStandIn.register()
        // The chat service's own address, as FreemanApplication builds it; the run maps the host to
        // this machine and trusts the stand-in's certificate.
        ChatStandIn.serveTls(File(System.getProperty("javax.net.ssl.trustStore")!!), "changeit")
        service = Retrofit.Builder().baseUrl("https://talk.service.example/")
            .addConverterFactory(GsonConverterFactory.create(Gson())).build()
            .create(ChatRoomService::class.java)
        // The first module supplies the service and the BACKEND2_GSON-qualified Gson that the chat
        // modules ask for; everything else comes from the chat and sticker modules.
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(
                module {
                    single { service }
                    single(BACKEND2_GSON) { Gson() }
                },
                chatParserModule, chatApiModule, chatSharedPreferencesModule, chatDatabaseModule,
                chatViewModelModule, chatModelModule, stickerConfigModule, stickerViewModelModule
            )
        }
    }

    @After
    fun tearDown() {
        // Koin must be stopped here, because the next test's startKoin throws if a context is
        // still running.
        stopKoin()
        ChatStandIn.reset()
        ChatStandIn.stopTls()
        StandInServer.shutdown()
    }


    private fun openRoom(): ChatRoomFragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme must be set before setup runs onCreate, or views inflated there lack the app
        // theme's attributes.
        controller.get().setTheme(com.privovio.freeman.R.style.AppTheme)
        val activity = controller.setup().get()
        // Room 3 matches the room the tests join and seed messages in.
        val fragment = ChatRoomFragment.newInstance("Me", null, "member-guid", 3L)
        // commitNow runs the transaction at once, so requireView works as soon as this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun longPressCopiesTheTextAndReportsTheSenderWithTheChosenReason() {
        // Joining as a second member gives a sender id other than the fragment's own. addMessage
        // then stores a message from that member, dated a minute in the past.
        val other = runBlocking { service.joinRoom(3, JoinRoomParam("other-guid", "Other", null)) }
        val stored = ChatStandIn.addMessage(3, other.userProfile.id, "copy me", System.currentTimeMillis() - 60_000)
        val fragment = openRoom()
        waitFor { fragment.chatRoomMessageAdapter.getLatestItem()?.id == stored.id }
        val message = fragment.chatRoomMessageAdapter.getLatestItem()!!

        // The long press must be consumed and must open the popup, whose menu adapter the test
        // then reads directly.
        assertTrue(fragment.onLongClick(fragment.requireView(), message))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val menus = (popup.contentView.findViewById<RecyclerView>(R.id.message_menu_recyclerView).adapter
            as MenuItemListAdapter).currentList
        // The test depends on the menu order: the first entry copies the text and the second
        // starts a report.
        menus[0].onClickEvent(fragment.requireView())
        val clipboard = fragment.requireContext().getSystemService(ClipboardManager::class.java)
        assertEquals("copy me", clipboard.primaryClip!!.getItemAt(0).text.toString())

        menus[1].onClickEvent(fragment.requireView())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the first reason. The report must name the sender and the message and carry the
        // first string of chat_report_item.
        dialog.listView.performItemClick(null, 0, 0)
        waitFor { ChatStandIn.reports.isNotEmpty() }
        assertEquals(other.userProfile.id to stored.id, ChatStandIn.reports.single().let { it.userId to it.messageId })
        assertEquals(fragment.resources.getStringArray(R.array.chat_report_item)[0], ChatStandIn.reports.single().reason)
    }

    @Test
    fun tappedPictureOpensAsAWebPage() {
        // Guarded by its own lock because the broadcast listener may run on a thread other than
        // the test's.
        val opened = mutableListOf<String>()
        // Unconfined: the subscription is open when launch returns (a click sent before it is lost).
        val collecting = GlobalScope.launch(Dispatchers.Unconfined) {
            ClickBroadcast.subscribe(object : ClickBroadcast.OnClickListener {
                override fun onClick(param: ClickBroadcast.Param) {
                    synchronized(opened) { opened += (param as ClickBroadcast.Param.Url).url }
                }
            })
        }
        val fragment = openRoom()
        val picture = ChatMessage.ShowMessage.UnRead(
            id = 7, chatroomId = 3, senderId = 1, type = "Image", quota = null, timestamp = 0,
            content = Content.Image("https://img.example/full.png", "https://img.example/small.png", 10, 10)
        )
        // Tapping the picture must broadcast the image content's first URL, not its second.
        fragment.onClick(picture, fragment.requireView())
        waitFor { synchronized(opened) { opened.isNotEmpty() } }
        // Cancelling ends the subscription so it does not outlive the test.
        collecting.cancel()
        assertEquals(listOf("https://img.example/full.png"), opened)
    }

    @Test
    fun roomJoinsShowsOthersWithNamesAndSendsOnlyNonBlankText() {
        val other = runBlocking { service.joinRoom(3, JoinRoomParam("other-guid", "Other", null)) }
        ChatStandIn.addMessage(3, other.userProfile.id, "welcome", System.currentTimeMillis() - 60_000)

        val fragment = openRoom()
        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.chat_room_message_recyclerView)

        // Waits until the online count text reads "1" after the other member has joined.
        waitFor { view.findViewById<TextView>(R.id.online_people_textView).text.toString() == "1" }
        // The other member's message is shown with the name the room asked the server for.
        waitFor {
            list.findViewHolderForAdapterPosition(1)?.itemView
                ?.findViewById<TextView>(R.id.speaker_name_textView)?.text?.toString() == "Other"
        }

        val editText = view.findViewById<EditText>(R.id.message_editText)
        val send = view.findViewById<ImageView>(R.id.input_message_imageView)
        // The blank text is sent first. The server must end up holding only the seeded text and
        // the real message, which shows the blank one was never sent, and the input must be
        // cleared afterwards.
        editText.setText("   ")
        send.performClick()
        editText.setText("hello from me")
        send.performClick()
        // Waits until the newest item comes from the fragment's own user, so the sent message has
        // come back into the list.
        waitFor { fragment.chatRoomMessageAdapter.getLatestItem()?.senderId == fragment.viewModel.userId }
        assertEquals(listOf("welcome", "hello from me"), ChatStandIn.messages().map { it.content!!["text"] })
        assertEquals("", editText.text.toString())
    }

    @Test
    fun reboundStickerRowShowsNoEarlierSticker() {
        // Package "pack" holds sticker "1" only, so "1" loads and "2" fails.
        ChatStandIn.stickerPackages["pack"] = listOf("1")
        val fragment = openRoom()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.chat_room_message_recyclerView)
        fun sticker(id: String) = ChatMessage.ShowMessage.UnRead(
            id = 8, chatroomId = 3, senderId = 1, type = "Sticker", quota = null, timestamp = 0,
            content = Content.Sticker("pack", id)
        )
        // Each sticker layout is checked by creating a holder straight from the adapter and
        // rebinding it, the way a recycled row is rebound.
        for (type in listOf(ChatRoomMessageAdapter.ItemType.STICKER_ME, ChatRoomMessageAdapter.ItemType.STICKER_OTHER)) {
            val holder = fragment.chatRoomMessageAdapter.onCreateViewHolder(list, type.type)
            fun bind(id: String) = when (holder) {
                is ChatStickerMeViewHolder -> holder.onBind(sticker(id))
                else -> (holder as ChatStickerOtherViewHolder).onBind(sticker(id), ChatUser(1, "Other"))
            }
            val image = holder.itemView.findViewById<ImageView>(R.id.chat_image_imageView)
            bind("1")
            waitFor { image.drawable != null }
            // Sticker 2 is not in the package: its fetch fails, and the row stays empty.
            bind("2")
            // Rebinding must clear the old sticker at once, before the new fetch finishes.
            assertNull(image.drawable)
            // The pause gives a late result from either fetch time to arrive; waitFor { true }
            // then idles the main looper once, so any image posted to it is set before the final
            // check.
            Thread.sleep(300)
            waitFor { true }
            assertNull(image.drawable)
        }
    }
}
