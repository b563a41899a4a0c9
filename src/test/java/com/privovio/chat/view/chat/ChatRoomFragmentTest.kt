package com.privovio.chat.view.chat

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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
import com.privovio.standin.ChatStandIn
import com.privovio.standin.StandInServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
        StandInServer.start()
        ChatStandIn.reset()
        ChatStandIn.register()
        // The chat service's own address, as FreemanApplication builds it; the run maps the host to
        // this machine and trusts the stand-in's certificate.
        ChatStandIn.serveTls(File(System.getProperty("javax.net.ssl.trustStore")!!), "changeit")
        service = Retrofit.Builder().baseUrl("https://talk.service.example/")
            .addConverterFactory(GsonConverterFactory.create(Gson())).build()
            .create(ChatRoomService::class.java)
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
        stopKoin()
        ChatStandIn.reset()
        ChatStandIn.stopTls()
        StandInServer.shutdown()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }

    @Test
    fun roomJoinsShowsOthersWithNamesAndSendsOnlyNonBlankText() {
        val other = runBlocking { service.joinRoom(3, JoinRoomParam("other-guid", "Other", null)) }
        ChatStandIn.addMessage(3, other.userProfile.id, "welcome", System.currentTimeMillis() - 60_000)

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.privovio.freeman.R.style.AppTheme)
        val activity = controller.setup().get()
        val fragment = ChatRoomFragment.newInstance("Me", null, "member-guid", 3L)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.chat_room_message_recyclerView)

        waitFor { view.findViewById<TextView>(R.id.online_people_textView).text.toString() == "1" }
        // The other member's message is shown with the name the room asked the server for.
        waitFor {
            list.findViewHolderForAdapterPosition(1)?.itemView
                ?.findViewById<TextView>(R.id.speaker_name_textView)?.text?.toString() == "Other"
        }

        val editText = view.findViewById<EditText>(R.id.message_editText)
        val send = view.findViewById<ImageView>(R.id.input_message_imageView)
        editText.setText("   ")
        send.performClick()
        editText.setText("hello from me")
        send.performClick()
        waitFor { fragment.chatRoomMessageAdapter.getLatestItem()?.senderId == fragment.viewModel.userId }
        assertEquals(listOf("welcome", "hello from me"), ChatStandIn.messages().map { it.content!!["text"] })
        assertEquals("", editText.text.toString())
    }
}
