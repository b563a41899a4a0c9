package com.privovio.freeman.old.view.mainpage.twkstick

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.material.tabs.TabLayout
import com.privovio.freeman.R
import com.privovio.freeman.model.additionalinformation.amplitude.FreemanAmplitude
import com.privovio.freeman.model.additionalinformation.message.MessageCallback
import com.privovio.freeman.model.realtime.FuturesCalculation
import com.privovio.freeman.model.realtime.FuturesCommodity
import com.privovio.freeman.model.realtime.FuturesCommodityNight
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.bar
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.commodity
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.tick
import com.privovio.freeman.model.realtime.candlestick.futurenight.CandleStickNight
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.view.main.MarketScreenRig
import com.privovio.freeman.view.main.MarketScreenRig.Companion.DAY_09_00
import com.privovio.freeman.view.main.MarketScreenRig.Companion.amplitude
import com.privovio.freeman.view.main.MarketScreenRig.Companion.feedDayBars
import com.privovio.freeman.view.main.MarketScreenRig.Companion.taipei
import com.privovio.standin.BackendStandIn
import com.privovio.standin.RealtimeStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chart tab on the realtime stand-in, under the real FreemanApplication. */
@RunWith(RobolectricTestRunner::class)
class TwKStickFragmentTest {
    private lateinit var rig: MarketScreenRig
    private lateinit var fragment: TwKStickFragment

    @After
    fun tearDown() = rig.close()

    private fun start(now: Long) {
        rig = MarketScreenRig(now)
        rig.resumeMainPage()
        fragment = rig.show(TwKStickFragment())
    }

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()
    private fun view(id: Int): View = fragment.requireView().findViewById(id)
    private val upChart get() = fragment.requireView().findViewById<CombinedChart>(R.id.upChart)
    private fun candles() = upChart.candleData?.entryCount ?: 0
    private fun candleCloses() = upChart.candleData!!.dataSets[0].let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).close } }

    // Jobs 16, 17, 20: by day the TXF1 bars are drawn with their volume, the header shows the deal
    // price and its change against the reference price, and a live tick opens a new bar and flashes.
    @Test
    fun dayChartAndPriceHeaderFollowTheRealtimeRows() {
        feedDayBars()
        RealtimeStandIn.feed(FuturesCommodity.DATA_TYPE, "TXF1", commodity("TXF1", 17000, DAY_09_00))
        start(taipei("2023-11-15", 10, 0))
        assertEquals(MarketType.Day, rig.shared.marketType.value)

        rig.waitFor("three candles") { candles() == 3 && text(R.id.txvUpDown) == "15" }
        assertEquals(listOf(17010f, 16990f, 17015f), candleCloses())
        assertEquals(3, fragment.requireView().findViewById<CombinedChart>(R.id.downChart).barData!!.entryCount)
        assertEquals("17015", text(R.id.txvDealPr))
        assertEquals(View.GONE, view(R.id.clean_page_frameLayout).visibility)

        val flashes = mutableSetOf<Int>()
        view(R.id.salePr_flashContainer).viewTreeObserver.addOnGlobalLayoutListener {
            flashes += listOf(R.id.salePr_flash_red, R.id.costPr_flash_yellow).filter { view(it).isShown }
        }
        RealtimeStandIn.feed(FuturesCalculation.DATA_TYPE, "TXF1", tick("TXF1", DAY_09_00 + 3 * 60_000L + 10_000, 16980, 4, 37))
        rig.waitFor("a fourth candle") { candles() == 4 && text(R.id.txvDealPr) == "16980" }
        assertEquals("20", text(R.id.txvUpDown))
        // The new deal price flashes red and the new cost price yellow; each flash then goes out.
        rig.waitFor("both flashes") { flashes.containsAll(listOf(R.id.salePr_flash_red, R.id.costPr_flash_yellow)) }
        rig.waitFor("the flashes out") { listOf(R.id.salePr_flash_red, R.id.costPr_flash_yellow).all { view(it).visibility == View.GONE } }
    }

    // Job 22: a long press puts the crosshair on the bar under it, ticks the price-line box and
    // reads out that bar; past the last bar it stays on the last one.
    @Test
    fun longPressReadsOutTheBarUnderTheCrosshair() {
        feedDayBars()
        start(taipei("2023-11-15", 10, 0))
        rig.waitFor("three candles") { candles() == 3 }
        val crosshair = view(R.id.highLightLineView)
        val time = SystemClock.uptimeMillis()
        crosshair.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, crosshair.width - 2f, crosshair.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        crosshair.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, crosshair.width - 2f, crosshair.height / 2f, 0))
        assertTrue((view(R.id.find_price_line_checkBox) as CheckBox).isChecked)

        crosshair.draw(Canvas(Bitmap.createBitmap(crosshair.width, crosshair.height, Bitmap.Config.ARGB_8888)))
        assertEquals(listOf("16990", "17020", "16985", "17015", "5MA"),
            listOf(R.id.txvOpenPr, R.id.txvHighPr, R.id.txvLowPr, R.id.txvClosePr, R.id.textViewMA).map { text(it) })
    }

    // Job 21: inside the pre-open window a bar list blanks the header and covers the chart; after it
    // the next tick is drawn. On a Saturday the same hour is not a clean window.
    @Test
    fun thePreOpenWindowBlanksTheChartUntilItEnds() {
        feedDayBars()
        RealtimeStandIn.feed(FuturesCommodity.DATA_TYPE, "TXF1", commodity("TXF1", 17000, DAY_09_00))
        start(taipei("2023-11-15", 8, 35))
        rig.waitFor("the clean overlay") { view(R.id.clean_page_frameLayout).visibility == View.VISIBLE }
        assertEquals("-", text(R.id.txvDealPr))
        assertEquals(View.GONE, view(R.id.k_range_radioGroup).visibility)
        assertEquals(false, view(R.id.base_bag_checkBox).isEnabled)

        rig.now = taipei("2023-11-15", 8, 46)
        RealtimeStandIn.feed(FuturesCalculation.DATA_TYPE, "TXF1", tick("TXF1", DAY_09_00 + 3 * 60_000L, 17020, 1, 34))
        // A bar list still in flight may be drawn first; the tick's price follows it.
        rig.waitFor("the chart after the window") {
            view(R.id.clean_page_frameLayout).visibility == View.GONE && text(R.id.txvDealPr) == "17020"
        }
    }

    // Jobs 19, 23: the breakout message reads the distance to the next level of the session, the
    // base-bag box draws the level lines; switching to the night tab shows the TXF1PM bars and
    // reference price.
    @Test
    fun baseBagLinesAndTheNightSwitch() {
        feedDayBars()
        RealtimeStandIn.feed(FuturesCommodity.DATA_TYPE, "TXF1", commodity("TXF1", 17000, DAY_09_00))
        RealtimeStandIn.feed(FuturesCommodityNight.DATA_TYPE, "TXF1PM", commodity("TXF1PM", 17100, NIGHT_15_00))
        RealtimeStandIn.feed(FreemanAmplitude.DATA_TYPE, "TXF1", amplitude("TXF1", 17000))
        RealtimeStandIn.feed(FreemanAmplitude.DATA_TYPE, "TXF1PM", amplitude("TXF1PM", 17200))
        listOf(17150, 17190).forEachIndexed { i, close ->
            RealtimeStandIn.feed(CandleStickNight.DATA_TYPE, "TXF1PM", bar("TXF1PM", NIGHT_15_00 + i * 60_000L, 17160, 17195, 17140, close, 5))
        }
        start(taipei("2023-11-15", 10, 0))
        rig.waitFor("the breakout message") { text(R.id.base_bag_message_textView) == "距二壘 17020 差 5點" }
        // Ticking the box draws the ten levels on the price axis; they stay through the next bind.
        val levelColors = listOf(R.color.upLevelLimitColor, R.color.downLevelLimitColor).map { fragment.requireContext().getColor(it) }
        fun levelLines() = upChart.axisRight.limitLines.filter { it.lineColor in levelColors }.map { it.limit }.sorted()
        val levels = listOf(16950f, 16960f, 16970f, 16980f, 16990f, 17010f, 17020f, 17030f, 17040f, 17050f)
        view(R.id.base_bag_checkBox).performClick()
        assertEquals(levels, levelLines())
        RealtimeStandIn.feed(FuturesCalculation.DATA_TYPE, "TXF1", tick("TXF1", DAY_09_00 + 2 * 60_000L + 10_000, 17016, 4, 37))
        rig.waitFor("the live close") { candleCloses().last() == 17016f }
        assertEquals(levels, levelLines())
        view(R.id.base_bag_checkBox).performClick()
        assertEquals(emptyList<Float>(), levelLines())

        fragment.requireView().findViewById<TabLayout>(R.id.switch_market_tabLayout).getTabAt(1)!!.select()
        // The change is drawn again once the night reference price arrives.
        rig.waitFor("the night chart") { candles() == 2 && text(R.id.txvDealPr) == "17190" && text(R.id.txvUpDown) == "90" }
        assertEquals(MarketType.Night, rig.shared.marketType.value)
    }

    // Job 18: the 30-minute chart merges the server's history before the session with the live bars;
    // with no history only the live bars are merged.
    @Test
    fun thirtyMinuteChartMergesTheHistory() {
        feedDayBars()
        start(taipei("2023-11-15", 10, 0))
        rig.waitFor("the 1-minute chart") { candles() == 3 }

        fragment.requireView().findViewById<RadioButton>(R.id.thirty_minute_radioButton).performClick()
        rig.waitFor("one live 30-minute bar") { candles() == 1 }
        assertEquals(17015f, candleCloses().single())

        BackendStandIn.putBars("TXF1", 30, listOf(
            BackendStandIn.TickBar(taipei("2023-11-14", 13, 15), 16900.0, 16950.0, 16890.0, 16940.0, 100),
            BackendStandIn.TickBar(taipei("2023-11-14", 13, 45), 16940.0, 16960.0, 16930.0, 16950.0, 180)
        ))
        fragment.requireView().findViewById<RadioButton>(R.id.one_minute_radioButton).performClick()
        fragment.requireView().findViewById<RadioButton>(R.id.thirty_minute_radioButton).performClick()
        rig.waitFor("history and live bars") { candles() == 3 && candleCloses().first() == 16940f }
        assertEquals(listOf(16940f, 16950f, 17015f), candleCloses())
    }

    // Job 24: signal pushes scroll in the marquee and count on the bell while the alert window is on.
    @Test
    fun signalPushesScrollAndCountOnTheBell() {
        start(taipei("2023-11-15", 10, 0))
        KoinContextHandler.get().get<SharedPreferenceManager>().isAlertWindow = true
        val callback = KoinContextHandler.get().get<MessageCallback>()
        callback.onReceivedMessage(MarqueeObj("TXF1 up", 1))
        callback.onReceivedMessage(MarqueeObj("TXF1 down", 2))
        rig.waitFor("two unread") { text(R.id.txvUnreadMessage) == "2" }
        val lane = fragment.requireView().findViewById<android.view.ViewGroup>(R.id.messageView)
        rig.waitFor("the first text running") { (0 until lane.childCount).any { (lane.getChildAt(it) as? TextView)?.text == "TXF1 up" } }
        // the lane advances to the next push after its slot
        rig.waitFor("the second text running") { (0 until lane.childCount).any { (lane.getChildAt(it) as? TextView)?.text == "TXF1 down" } }

        KoinContextHandler.get().get<SharedPreferenceManager>().isAlertWindow = false
        callback.onReceivedMessage(MarqueeObj("TXF1 flat", 3))
        rig.waitFor("the count kept") { text(R.id.txvUnreadMessage) == "2" }
        assertTrue((0 until lane.childCount).none { (lane.getChildAt(it) as? TextView)?.text == "TXF1 flat" })
    }

    companion object {
        private val NIGHT_15_00 = taipei("2023-11-14", 15, 0)
    }
}
