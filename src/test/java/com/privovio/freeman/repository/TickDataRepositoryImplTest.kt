/*
 * Checks TickDataRepositoryImpl.getHistoryList over TickDataWebImpl against bars put into
 * BackendStandIn. Bars with a zero cumulative total are dropped, each volume is the difference
 * from the previous bar with trades, and prices come back as whole numbers. The first non-empty
 * history is kept per symbol and interval. A failed HTTP request comes back as a failed Result
 * holding a ServerException.
 */
package com.privovio.freeman.repository

import android.app.Application
import com.google.gson.Gson
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.tickdata.service.TickDataWebImpl
import com.privovio.freeman.model.market.KStickData
import com.privovio.standin.BackendStandIn
import com.privovio.standin.BackendStandIn.TickBar
import com.privovio.standin.BackendStandInRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TickDataRepositoryImplTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val minute = 60_000L
    private val until = 1_700_000_000_000L

    /**
     * Puts a bar the given number of minutes before until, with open close−2, high close+3 and low
     * close−4; total is the cumulative quantity.
     */
    private fun bar(minutes: Int, close: Double, total: Long) =
        TickBar(until - minutes * minute, close - 2, close + 3, close - 4, close, total)

    @Test
    fun historyDropsEmptyBarsAndTurnsCumulativeQuantityIntoBarVolume() = runBlocking {
        BackendStandIn.putBars("TXF1", 30, listOf(bar(90, 17000.0, 0), bar(60, 17010.0, 40), bar(30, 17020.0, 100)))
        // Stamped 30 minutes after until, so it is absent from the expected history.
        BackendStandIn.putBars("TXF1", 30, listOf(bar(-30, 17030.0, 130)))
        val repository = TickDataRepositoryImpl(TickDataWebImpl(backend.setting, Gson()))

        val history = repository.getHistoryList(until, "TXF1", 30, 900).getOrThrow()

        // The 90-minute bar has total 0 and is dropped. The 60-minute bar keeps 40, and the
        // 30-minute bar gets 100 − 40 = 60. From close 17010 come open 17008, high 17013 and low
        // 17006.
        assertEquals(
            listOf(
                KStickData(17010, 17008, 17013, 17006, 40, until - 60 * minute),
                KStickData(17020, 17018, 17023, 17016, 60, until - 30 * minute)
            ),
            history
        )
        // the first non-empty history of a key is kept for later calls
        BackendStandIn.putBars("TXF1", 30, listOf(bar(1, 17040.0, 160)))
        // The newly put bar is not fetched; the kept history comes back as it was.
        assertEquals(history, repository.getHistoryList(until, "TXF1", 30, 900).getOrThrow())
        // another interval is another history; a bar's volume counts from the bar with trades before it
        BackendStandIn.putBars("TXF1", 5, listOf(bar(15, 17000.0, 30), bar(10, 17010.0, 0), bar(5, 17020.0, 100)))
        // Trace: 30 for the first bar; the zero-total bar is dropped; the last bar gets 100 − 30 =
        // 70.
        assertEquals(listOf(30, 70), repository.getHistoryList(until, "TXF1", 5, 900).getOrThrow().map { it.tickQty })
    }

    @Test
    fun historyRequestFailureComesBackAsFailure() = runBlocking {
        backend.setting.domainUrl = backend.setting.domainUrl + "missing/"
        val repository = TickDataRepositoryImpl(TickDataWebImpl(backend.setting, Gson()))

        val error = repository.getHistoryList(until, "TXF1", 30, 900).exceptionOrNull()

        // A path the server does not serve surfaces as a ServerException with code 404.
        assertTrue(error is ServerException && error.code == 404)
    }
}
