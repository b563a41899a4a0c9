/*
 * Checks the chat tab's price header through MarketScreenRig, with the screens' clock fixed at
 * 10:00 GMT+8 on the test day. Day bars and a commodity record are fed before the rig is built,
 * and the main page's resume and the K-stick tab come before the chat tab, as on the real main
 * page. A new tick then checks the deal price, change and colour. The rig's clock is then moved to
 * 08:40 and one more tick is fed, which must blank the header to dashes.
 */
package com.privovio.freeman.view.main.vipgroup

import android.widget.TextView
import com.privovio.freeman.R
import com.privovio.freeman.model.realtime.FuturesCalculation
import com.privovio.freeman.model.realtime.FuturesCommodity
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.commodity
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.tick
import com.privovio.freeman.old.oldmodule.ColorCollection
import com.privovio.freeman.old.view.mainpage.twkstick.TwKStickFragment
import com.privovio.freeman.view.main.MarketScreenRig
import com.privovio.freeman.view.main.MarketScreenRig.Companion.DAY_09_00
import com.privovio.freeman.view.main.MarketScreenRig.Companion.feedDayBars
import com.privovio.freeman.view.main.MarketScreenRig.Companion.taipei
import com.privovio.standin.RealtimeStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 37: the chat tab's price header on the realtime stand-in, through the shared view model. */
@RunWith(RobolectricTestRunner::class)
class ChatPriceHeaderTest {
    /**
     * lateinit because the rig is built inside the test, after the feeds; tearDown closes it.
     */
    private lateinit var rig: MarketScreenRig

    @After
    fun tearDown() = rig.close()

    @Test
    fun headerFollowsTheDayBarsAndBlanksInThePreOpenWindow() {
        feedDayBars()
        // This commodity record carries 17000, which the shared view model must report as the
        // reference price before any deal price is drawn.
        RealtimeStandIn.feed(FuturesCommodity.DATA_TYPE, "TXF1", commodity("TXF1", 17000, DAY_09_00))
        rig = MarketScreenRig(taipei("2023-11-15", 10, 0))
        rig.activity.setTheme(R.style.AppTheme)
        rig.resumeMainPage()
        rig.show(TwKStickFragment()) // the main page's first tab, which picks the session shown
        val fragment = rig.show(ChatFragment())
        fun text(id: Int) = fragment.requireView().findViewById<TextView>(id)

        // Session range 16985..17020 gives the cost price 17002.5, shown rounded half up. The deal
        // price is drawn once the reference price is known, from the next price on.
        rig.waitFor("the cost price") { text(R.id.txvTopCostPr).text == "17003" && rig.shared.referencePrice.value == 17000f }
        // A fourth-minute tick at 17020, 20 points above the 17000 reference. That gives "20" as
        // the change and the red price colour.
        RealtimeStandIn.feed(FuturesCalculation.DATA_TYPE, "TXF1", tick("TXF1", DAY_09_00 + 3 * 60_000L, 17020, 1, 34))
        rig.waitFor("the deal price") { text(R.id.txvDealPr).text == "17020" }
        assertEquals("20", text(R.id.txvUpDown).text)
        assertEquals(ColorCollection.getXmlResourceColor(R.color.priceRed), text(R.id.txvDealPr).currentTextColor)
        assertEquals(fragment.getString(R.string.chatRoom_dayMarket_dealPrice), text(R.id.salePr_info_textView).text)

        // The rig's mocked Calendar.getInstance reads now on every call, so this moves the
        // screens' clock to before 09:00 without rebuilding anything.
        rig.now = taipei("2023-11-15", 8, 40)
        // The header is only redrawn on new data, so a tick is fed for it to apply the moved
        // clock.
        RealtimeStandIn.feed(FuturesCalculation.DATA_TYPE, "TXF1", tick("TXF1", DAY_09_00 + 4 * 60_000L, 16980, 1, 35))
        rig.waitFor("the blanked header") { text(R.id.txvDealPr).text == "-" && text(R.id.txvTopCostPr).text == "-" }
        assertEquals("-", text(R.id.txvUpDown).text)
    }
}
