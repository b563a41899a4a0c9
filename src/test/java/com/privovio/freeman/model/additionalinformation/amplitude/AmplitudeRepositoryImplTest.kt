/*
 * Tests AmplitudeRepositoryImpl on the FreemanManager that RealtimeRig builds. Rows are fed to the
 * FreemanAmplitude, IndexCalculation and NearFiveDayAmplitudeTX channels and read back through
 * getLevelPrice, getTwaCurrentPrice and getNearFiveDayAmplitudeTX. setUp builds a new rig and
 * tearDown closes it, so every test gets its own server and Koin context. The local first helper
 * blocks until a matching list arrives, or fails after ten seconds.
 */
package com.privovio.freeman.model.additionalinformation.amplitude

import com.privovio.freeman.model.additionalinformation.IndexCalculation
import com.privovio.freeman.model.realtime.RealtimeRig
import com.privovio.standin.RealtimeStandIn
import io.reactivex.Flowable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AmplitudeRepositoryImplTest {
    private lateinit var rig: RealtimeRig
    private lateinit var repository: AmplitudeRepositoryImpl

    @Before
    fun setUp() {
        rig = RealtimeRig()
        repository = AmplitudeRepositoryImpl(rig.manager)
    }

    @After
    fun tearDown() = rig.close()

    /** Waits for the first emitted value that [predicate] accepts. */
    private fun <T : Any> Flowable<T>.first(predicate: (T) -> Boolean): T =
        filter(predicate).firstOrError().timeout(10, TimeUnit.SECONDS).blockingGet()

    /**
     * Every price is derived from now: the level prices sit 10 to 50 above and below it, and the
     * week low is 300 below it. For now = 17000, the key set to now + 10 is read back as
     * upOneBaseLevelPrice = 17010. weekAmplitude defaults to the text "null".
     */
    private fun amplitude(commKey: String, now: Int, today: String = "120", weekAmplitude: String = "null") = mapOf(
        "上方一壘關卡價" to "${now + 10}", "上方三壘關卡價" to "${now + 30}", "上方二壘關卡價" to "${now + 20}",
        "上方全壘關卡價" to "${now + 40}", "上方場外關卡價" to "${now + 50}", "下方一壘關卡價" to "${now - 10}",
        "下方三壘關卡價" to "${now - 30}", "下方二壘關卡價" to "${now - 20}", "下方全壘關卡價" to "${now - 40}",
        "下方場外關卡價" to "${now - 50}", "今日振幅" to today, "代號" to commKey, "傳輸序號" to "1",
        "即時成交價" to "$now", "時間" to "1700000000000", "近周振幅" to weekAmplitude, "近周最低價" to "${now - 300}"
    )

    // Jobs 16/25/26: complete level rows of every key arrive sorted; an incomplete row is left out;
    // the amplitude liquidation resets the levels but keeps the keys.
    @Test
    fun levelPricesFollowTheAmplitudeChannelAndItsLiquidation() {
        RealtimeStandIn.feed("FreemanAmplitude", "TXF1", amplitude("TXF1", 17000))
        RealtimeStandIn.feed("FreemanAmplitude", "RT099", amplitude("RT099", 17100, weekAmplitude = "400"))
        // An empty value for today makes this row incomplete, so the expected list holds only two
        // keys.
        RealtimeStandIn.feed("FreemanAmplitude", "TXF1PM", amplitude("TXF1PM", 17200, today = ""))
        // replay().autoConnect() connects on the first subscriber and replays every list, so the
        // second wait also sees what came earlier.
        val levels = repository.getLevelPrice().replay().autoConnect()

        val first = levels.first { it.size == 2 }
        // The list is sorted, not in arrival order: RT099 comes ahead of TXF1 even though TXF1 was
        // fed first.
        assertEquals(listOf("RT099", "TXF1"), first.map { it.commKey })
        assertEquals(17010, first[1].upOneBaseLevelPrice)
        assertEquals(400, first[0].weekAmplitude)

        RealtimeStandIn.liquidate(0)
        // After the liquidation, each row's nowPrice must equal the default of a blank
        // AmplitudeData, while both keys remain in the list.
        val cleared = levels.first { list -> list.all { it.nowPrice == AmplitudeData("").nowPrice } }
        assertEquals(listOf("RT099", "TXF1"), cleared.map { it.commKey })
    }

    // Job 27: only the TWA00 index is handed on, and each new price replaces the last.
    @Test
    fun twaCurrentPriceFollowsTheTwa00Index() {
        // The TWB00 row is fed first and must be filtered out.
        RealtimeStandIn.feed("IndexCalculation", "TWB00", index("TWB00", 900.0))
        RealtimeStandIn.feed("IndexCalculation", "TWA00", index("TWA00", 17000.0))
        val prices = repository.getTwaCurrentPrice().replay().autoConnect()
        assertEquals(listOf(17000.0), prices.first { it.isNotEmpty() }.map { it.closePrice })

        RealtimeStandIn.feed("IndexCalculation", "TWA00", index("TWA00", 17025.5))
        // Waiting for exactly one entry priced 17025.5 shows that the new price replaces the old
        // one instead of being appended.
        val next: List<IndexCalculation> = prices.first { it.singleOrNull()?.closePrice == 17025.5 }
        assertEquals("TWA00", next.single().commKey)
    }

    // Job 28: the five-day ranges are recovered over HTTP and listed latest date first.
    @Test
    fun nearFiveDayRangesAreRecoveredLatestFirst() {
        // The dates are fed out of order. oneDayRange is 100 + i, so 20231117, at i = 1, must come
        // back first with 101.
        listOf("20231113", "20231117", "20231115", "20231114", "20231116").forEachIndexed { i, date ->
            RealtimeStandIn.feed("NearFiveDayAmplitudeTX", date, mapOf(
                "一日振幅" to "${100 + i}", "三日和振幅" to "300", "二日和振幅" to "200",
                "五日和振幅" to "500", "四日和振幅" to "400", "日期" to date
            ))
        }
        val ranks = repository.getNearFiveDayAmplitudeTX().first { it.size == 5 }
        assertEquals(listOf("20231117", "20231116", "20231115", "20231114", "20231113"), ranks.map { it.date })
        assertEquals(101, ranks[0].oneDayRange)
    }

    /**
     * Every price field is set to price, so closePrice reads back the fed value.
     */
    private fun index(commKey: String, price: Double) = mapOf(
        "上漲家數" to "500", "下跌家數" to "400", "交易時間" to "1700000000000", "傳輸序號" to "1",
        "即時成交價" to "$price", "即時成交量" to "10", "最低價" to "$price", "最高價" to "$price", "標的" to commKey,
        "漲停家數" to "5", "漲跌" to "10", "漲跌幅" to "0.1", "累積成交量" to "1000", "跌停家數" to "1", "開盤價" to "$price"
    )
}
