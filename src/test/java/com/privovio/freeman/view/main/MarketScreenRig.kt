package com.privovio.freeman.view.main

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.freeman.di.closeUserScope
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.bar
import com.privovio.freeman.model.realtime.candlestick.future.CandleStick
import com.privovio.freeman.model.realtime.FreemanManager
import com.privovio.freeman.module.DomainWrapper
import com.privovio.standin.BackendStandIn
import com.privovio.standin.RealtimeStandIn
import com.privovio.standin.StandInServer
import org.junit.Assert.fail
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.mockito.ArgumentMatchers.any
import org.mockito.MockedStatic
import org.mockito.Mockito
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * The market screens under the real FreemanApplication: the stand-in servers started, the app pointed
 * at them as the welcome screen does with the app config, the GMT+8 clock that the screens read through
 * Calendar.getInstance fixed on the test thread, and a host activity holding the shared view model.
 */
class MarketScreenRig(var now: Long) {
    private val clock: MockedStatic<Calendar> = Mockito.mockStatic(Calendar::class.java, Mockito.CALLS_REAL_METHODS)
    val activity: AppCompatActivity
    val shared: DataSharedViewModel

    init {
        clock.`when`<Calendar> { Calendar.getInstance(any(TimeZone::class.java)) }
            .thenAnswer { GregorianCalendar(it.getArgument<TimeZone>(0)).apply { timeInMillis = now } }
        StandInServer.start()
        RealtimeStandIn.register()
        BackendStandIn.install()
        val koin = KoinContextHandler.get()
        koin.get<Setting>(BACKEND2_SETTING).domainUrl = StandInServer.url("/")
        koin.get<DomainWrapper>().webSocketUrl = System.getProperty(StandInServer.WEB_SOCKET_URL_PROPERTY)!!
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        shared = activity.getViewModel()
    }

    /** What the main page does when it is shown (MainPageActivity's onCreate and onResume). */
    fun resumeMainPage() {
        shared.decideMarketType()
        shared.doOnResume()
    }

    fun <T : Fragment> show(fragment: T): T {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Runs the main looper until [condition] holds, polling for up to 20 s. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    fun close() {
        clock.close()
        shared.onPause()
        KoinContextHandler.get().get<FreemanManager>().release()
        closeUserScope()
        stopKoin()
        RealtimeStandIn.reset()
        StandInServer.shutdown()
    }

    companion object {
        /** 09:00 of the weekday the market tests run on, in GMT+8. */
        val DAY_09_00 = taipei("2023-11-15", 9, 0)

        /** Three 1-minute TXF1 bars from [DAY_09_00] closing 17010, 16990 and 17015 (range 16985..17020). */
        fun feedDayBars() {
            listOf(17000 to 17010, 17010 to 16990, 16990 to 17015).forEachIndexed { i, (open, close) ->
                RealtimeStandIn.feed(CandleStick.DATA_TYPE, "TXF1", bar("TXF1", DAY_09_00 + i * 60_000L, open,
                    maxOf(open, close) + 5, minOf(open, close) - 5, close, 10 + i))
            }
        }

        /** A FreemanAmplitude row of [commKey]: levels 10 to 50 points either side of [now]. */
        fun amplitude(commKey: String, now: Int, today: Int = 120, weekAmplitude: String = "null") = mapOf(
            "上方一壘關卡價" to "${now + 10}", "上方三壘關卡價" to "${now + 30}", "上方二壘關卡價" to "${now + 20}",
            "上方全壘關卡價" to "${now + 40}", "上方場外關卡價" to "${now + 50}", "下方一壘關卡價" to "${now - 10}",
            "下方三壘關卡價" to "${now - 30}", "下方二壘關卡價" to "${now - 20}", "下方全壘關卡價" to "${now - 40}",
            "下方場外關卡價" to "${now - 50}", "今日振幅" to "$today", "代號" to commKey, "傳輸序號" to "1",
            "即時成交價" to "$now", "時間" to "1700000000000", "近周振幅" to weekAmplitude, "近周最低價" to "${now - 300}"
        )

        /** Epoch ms of [date] "yyyy-MM-dd" at [hour]:[minute] in GMT+8. */
        fun taipei(date: String, hour: Int, minute: Int): Long {
            val (y, m, d) = date.split("-").map { it.toInt() }
            return GregorianCalendar(TimeZone.getTimeZone("GMT+08:00")).apply {
                clear()
                set(y, m - 1, d, hour, minute)
            }.timeInMillis
        }
    }
}
