/*
 * Runs MessageViewModel against BackendStandIn, RealtimeStandIn and StandInServer, checking which
 * signal pushes reach messageList and that a failed setting load sets error instead. setUp
 * installs the backend, registers the realtime feed and starts the server, then points the
 * Koin-held Setting and DomainWrapper at it, so view models fetched from Koin afterwards use that
 * server. Each test seeds switches and push history, feeds commodity rows that carry the session
 * times, calls getUserSetting and polls LiveData while draining the main looper. tearDown releases
 * the user-scope FreemanManager before Koin is stopped.
 */
package com.privovio.freeman.old.view.mainpage.notificationmessage

import android.os.Looper
import com.google.gson.Gson
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.freeman.model.additionalinformation.message.FreemanMessage
import com.privovio.freeman.model.realtime.FreemanManager
import com.privovio.freeman.model.realtime.FuturesCommodity
import com.privovio.freeman.model.realtime.FuturesCommodityNight
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.commodity
import com.privovio.freeman.module.DomainWrapper
import com.privovio.standin.BackendStandIn
import com.privovio.standin.BackendStandIn.PushRecord
import com.privovio.standin.RealtimeStandIn
import com.privovio.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 33: the message list holds the current session's signal pushes that the push switches let through. */
@RunWith(RobolectricTestRunner::class)
class MessageViewModelTest {
    /**
     * A getter, so each use reads whatever Koin context is current at that moment.
     */
    private val koin get() = KoinContextHandler.get()

    @Before
    fun setUp() {
        BackendStandIn.install()
        RealtimeStandIn.register()
        StandInServer.start()
        // What the splash does with the app config.
        koin.get<Setting>(BACKEND2_SETTING).domainUrl = StandInServer.url("/")
        // The !! fails setup at once if the server did not publish its WebSocket URL property.
        koin.get<DomainWrapper>().webSocketUrl = System.getProperty(StandInServer.WEB_SOCKET_URL_PROPERTY)!!
    }

    @After
    fun tearDown() {
        // getScopeOrNull avoids creating a user scope just to release it; this has to run before
        // stopKoin, after which the scope can no longer be reached.
        koin.getScopeOrNull("user_scope")?.get<FreemanManager>()?.release()
        stopKoin()
        RealtimeStandIn.reset()
        StandInServer.shutdown()
    }

    /**
     * The extra field is a JSON object with CommKey, PushSettingId, Title and Color, so one record
     * can vary the symbol, the switch and the title.
     */
    private fun push(createTime: Long, body: String, commKey: String, settingId: Int, title: String? = "Title") =
        PushRecord(createTime, body, Gson().toJson(mapOf("CommKey" to commKey, "PushSettingId" to settingId, "Title" to title, "Color" to "red")))

    /**
     * Polls for up to 10 s. Each round idles the Robolectric main looper so posted updates run,
     * returns the first non-null read, then sleeps 10 ms so background threads can progress. It
     * returns null on timeout, which makes the caller's assertion fail.
     */
    private fun <T> await(read: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    @Test
    fun listShowsSessionPushesThatTheSwitchesLetThrough() {
        // Opening time in epoch seconds; pushes are offsets from it, and feeds multiply by 1000
        // for milliseconds.
        val open = 1_700_000_000L
        // Switches 10 and 35 are on and 36 is off.
        BackendStandIn.pushSettings.putAll(mapOf(10 to true, 35 to true, 36 to false))
        BackendStandIn.pushHistory.addAll(listOf(
            push(open - 60, "before open", "TXF1", 35),
            push(open + 10, "key price", "TXF1", 35),
            push(open + 20, "cost off", "TXF1", 36),
            push(open + 30, "night", "TXF1PM", 35),
            push(open + 40, "no title", "TXF1", 35, title = null),
            push(open + 50, "key price 2", "TXF1", 35)
        ))
        RealtimeStandIn.feed(FuturesCommodity.DATA_TYPE, "TXF1", commodity("TXF1", 17000, open * 1000))
        RealtimeStandIn.feed(FuturesCommodityNight.DATA_TYPE, "TXF1PM", commodity("TXF1PM", 17000, (open + 5) * 1000))
        val viewModel = koin.get<MessageViewModel>()

        viewModel.getUserSetting()

        val list = await { viewModel.messageList.value }
        // Only the two titled TXF1 pushes on switch 35 after the opening time remain, newest
        // first. The rows before open, on switch 36, for TXF1PM or without a title are left out.
        assertEquals(listOf("key price 2", "key price"), list!!.map(FreemanMessage::message))
        // triggerTime is in milliseconds: (1,700,000,000 + 50) × 1000 = 1,700,000,050,000.
        assertEquals((open + 50) * 1000, list[0].triggerTime)
        assertNull(viewModel.error.value)
    }

    @Test
    fun failedSettingLoadReportsErrorAndLoadsNothing() {
        // Moves the domain under /down/, which this test expects the setting request to fail on.
        koin.get<Setting>(BACKEND2_SETTING).domainUrl = StandInServer.url("/down/")
        val viewModel = koin.get<MessageViewModel>()

        viewModel.getUserSetting()

        assertNotNull(await { viewModel.error.value })
        // Checked once the error is seen: the failed setting load must not go on to post a list.
        assertNull(viewModel.messageList.value)
    }
}
