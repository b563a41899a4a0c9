package com.privovio.freeman.old.view.mainpage.dailyamplitudewaverank

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.privovio.freeman.R
import com.privovio.freeman.model.additionalinformation.IndexCalculation
import com.privovio.freeman.model.additionalinformation.amplitude.FreemanAmplitude
import com.privovio.freeman.model.realtime.FuturesCalculation
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.bar
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.tick
import com.privovio.freeman.model.realtime.candlestick.future.CandleStick
import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.old.dialog.DayNightSwitchDialog
import com.privovio.freeman.view.main.MarketScreenRig
import com.privovio.freeman.view.main.MarketScreenRig.Companion.DAY_09_00
import com.privovio.freeman.view.main.MarketScreenRig.Companion.amplitude
import com.privovio.freeman.view.main.MarketScreenRig.Companion.taipei
import com.privovio.standin.RealtimeStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The amplitude tab on the realtime stand-in, under the real FreemanApplication. */
@RunWith(RobolectricTestRunner::class)
class DailyAmplitudeWaveRankFragmentTest {
    private lateinit var rig: MarketScreenRig
    private lateinit var fragment: DailyAmplitudeWaveRankFragment

    @Before
    fun feed() {
        listOf(17000 to 16990, 16990 to 17015).forEachIndexed { i, (open, close) ->
            RealtimeStandIn.feed(CandleStick.DATA_TYPE, "TXF1", bar("TXF1", DAY_09_00 + i * 60_000L, open,
                17020, 16985, close, 10))
        }
        RealtimeStandIn.feed(FreemanAmplitude.DATA_TYPE, "TXF1", amplitude("TXF1", 17000, today = 120))
        RealtimeStandIn.feed(FreemanAmplitude.DATA_TYPE, "TXF1PM", amplitude("TXF1PM", 17200, today = 80))
        RealtimeStandIn.feed(FreemanAmplitude.DATA_TYPE, "RT099", amplitude("RT099", 16900, weekAmplitude = "400"))
        // the latest day's 1-day range is the 2nd largest, its 2-day range the largest
        listOf("20231108" to 100, "20231109" to 130, "20231110" to 90, "20231113" to 110, "20231114" to 120)
            .forEach { (date, one) ->
                RealtimeStandIn.feed("NearFiveDayAmplitudeTX", date, mapOf(
                    "一日振幅" to "$one", "二日和振幅" to "${if (date == "20231114") 999 else one * 2}",
                    "三日和振幅" to "300", "四日和振幅" to "400", "五日和振幅" to "500", "日期" to date
                ))
            }
    }

    @After
    fun tearDown() = rig.close()

    private fun start(now: Long) {
        rig = MarketScreenRig(now)
        rig.resumeMainPage()
        fragment = rig.show(DailyAmplitudeWaveRankFragment())
        // Laid out before any level arrives: a level row is a fifth of the list's height when it is
        // made, so rows made before the list has a height would each fill the whole list.
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        fragment.requireView().apply { measure(exactly(1000), exactly(2000)); layout(0, 0, 1000, 2000) }
    }

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    /** The texts of [textId] in each row of the list [listId], laid out at a fixed size. */
    private fun rows(listId: Int, textId: Int): List<String> {
        val list = fragment.requireView().findViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(textId).text.toString() }
    }

    private fun index(price: Double) = mapOf(
        "上漲家數" to "500", "下跌家數" to "400", "交易時間" to "1700000000000", "傳輸序號" to "1",
        "即時成交價" to "$price", "即時成交量" to "10", "最低價" to "$price", "最高價" to "$price", "標的" to "TWA00",
        "漲停家數" to "5", "漲跌" to "10", "漲跌幅" to "0.1", "累積成交量" to "1000", "跌停家數" to "1", "開盤價" to "$price"
    )

    // Jobs 25, 27, 28: by day the levels follow the direction (auto: up, as the close is above the
    // session's midpoint), the range to the index shows once the index price arrives, and the wave
    // rank lists the latest day's place among the five days.
    @Test
    fun dayLevelsRangeAndWaveRank() {
        start(taipei("2023-11-15", 10, 0))
        rig.waitFor("the day amplitude") { text(R.id.today_amplitude_textView) == "120" }
        rig.waitFor("the up levels") { rows(R.id.dailyAmplitude_recyclerView, R.id.index_number_textView).firstOrNull() == "17050" }
        assertEquals("-", text(R.id.today_priceRange_textView))
        rig.waitFor("the wave rank") { rows(R.id.waveRank_recyclerView, R.id.waveRank_value_textView).take(2) == listOf("2/20", "1/20") }

        RealtimeStandIn.feed(IndexCalculation.DATA_TYPE, "TWA00", index(16990.0))
        rig.waitFor("the range to the index") { text(R.id.today_priceRange_textView) == "25" }

        fragment.requireView().findViewById<View>(R.id.down_level_button).performClick()
        rig.waitFor("the down levels") { rows(R.id.dailyAmplitude_recyclerView, R.id.index_number_textView).firstOrNull() == "16950" }

        // A new low marks the levels it passed, and new levels replace the list, with no click.
        RealtimeStandIn.feed(FuturesCalculation.DATA_TYPE, "TXF1", tick("TXF1", DAY_09_00 + 2 * 60_000L + 10_000, 16955, 4, 24))
        rig.waitFor("the passed levels") { passedLevels() == listOf("16960", "16970", "16980", "16990") }
        RealtimeStandIn.feed(FreemanAmplitude.DATA_TYPE, "TXF1", amplitude("TXF1", 17100, today = 130))
        rig.waitFor("the new levels") { rows(R.id.dailyAmplitude_recyclerView, R.id.index_number_textView).firstOrNull() == "17050" }
    }

    /** The levels of the list whose rows are coloured as passed. */
    private fun passedLevels(): List<String> {
        val noAction = fragment.requireContext().getColor(R.color.cell_noAction_color)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.dailyAmplitude_recyclerView)
        return rows(R.id.dailyAmplitude_recyclerView, R.id.index_number_textView).filterIndexed { i, _ ->
            (list.getChildAt(i).background as ColorDrawable).color != noAction
        }
    }

    // Jobs 26, 29: the week tab lists the week levels and the week low; switching to night asks
    // first and then shows the night amplitude without a range; a FREE member sees the lock.
    @Test
    fun weekTabNightSwitchAndLockedContent() {
        start(taipei("2023-11-15", 10, 0))
        rig.waitFor("the day amplitude") { text(R.id.today_amplitude_textView) == "120" }
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.btnGotoUpgrade).visibility)

        fragment.requireView().findViewById<TabLayout>(R.id.amplitude_type_tabLayout).getTabAt(1)!!.select()
        rig.waitFor("the week levels") { rows(R.id.dailyAmplitude_recyclerView, R.id.index_number_textView).firstOrNull() == "16950" }
        assertEquals("400", text(R.id.near_week_textView))
        assertEquals(listOf("16600"), rows(R.id.waveRank_recyclerView, R.id.week_price_value_textView))

        fragment.requireView().findViewById<View>(R.id.night_market_textView).performClick()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<DayNightSwitchDialog>().single()
        // the framework can make it again when it restores the screen
        assertTrue(FragmentFactory().instantiate(javaClass.classLoader!!, DayNightSwitchDialog::class.java.name) is DayNightSwitchDialog)
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        rig.waitFor("the dialog gone") { dialog.dialog == null || !dialog.dialog!!.isShowing }
        assertEquals(MarketType.Day, rig.shared.marketType.value)

        fragment.requireView().findViewById<View>(R.id.night_market_textView).performClick()
        val again = fragment.childFragmentManager.fragments.filterIsInstance<DayNightSwitchDialog>().last()
        (again.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rig.waitFor("the night amplitude") { text(R.id.today_amplitude_textView) == "80" }
        assertEquals(MarketType.Night, rig.shared.marketType.value)
        assertEquals("-", text(R.id.today_priceRange_textView))
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.btnGotoUpgrade).visibility)
    }
}
