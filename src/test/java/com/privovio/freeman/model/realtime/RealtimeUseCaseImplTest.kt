/*
 * Tests RealtimeUseCaseImpl flows on a RealtimeRig. Each test feeds history bars and starts a flow
 * through collect, which forwards every ChannelEvent from a Default-dispatcher scope into an
 * unbounded channel. await then takes events from that channel until one of the wanted type passes
 * its predicate. tearDown cancels the scope before closing the rig, so the collectors stop before
 * the server and Koin go away.
 */
package com.privovio.freeman.model.realtime

import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.bar
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.commodity
import com.privovio.freeman.model.realtime.RealtimeRig.Companion.tick
import com.privovio.freeman.model.realtime.candlestick.future.CandleStick
import com.privovio.freeman.model.realtime.candlestick.futurenight.CandleStickNight
import com.privovio.standin.RealtimeStandIn
import com.privovio.standin.StandInServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RealtimeUseCaseImplTest {
    private lateinit var rig: RealtimeRig
    private lateinit var useCase: RealtimeUseCaseImpl
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Unlimited, so send never suspends a collector while no await is reading.
     */
    private val events = Channel<ChannelEvent>(Channel.UNLIMITED)

    @Before
    fun setUp() {
        rig = RealtimeRig()
        useCase = RealtimeUseCaseImpl(rig.manager)
    }

    @After
    fun tearDown() {
        scope.cancel()
        rig.close()
    }

    /**
     * Returns the collector's Job so a test can cancel that one flow.
     */
    private fun collect(flow: suspend () -> Flow<ChannelEvent>) = scope.launch { flow().collect { events.send(it) } }

    /**
     * Events are consumed in order, and a non-matching event is dropped for good, so a later await
     * cannot see it. Ten seconds without a match throw a timeout.
     */
    private fun <T : ChannelEvent> await(type: Class<T>, predicate: (T) -> Boolean = { true }): T = runBlocking {
        withTimeout(10_000) {
            while (true) {
                val event = events.receive()
                if (type.isInstance(event) && predicate(type.cast(event)!!)) return@withTimeout type.cast(event)!!
            }
            // The loop only ever exits through return; the throw gives the block its T type.
            @Suppress("UNREACHABLE_CODE") throw IllegalStateException()
        }
    }

    /**
     * Matches an Output only when it has exactly size entries and all of them are CandleStick.
     */
    private fun candles(size: Int) = { output: ChannelEvent.Message.Output ->
        output.collection.size == size && output.collection.all { it is CandleStick }
    }

    // Job 16/17: the day chart's candles are recovered over HTTP, then live ticks extend them.
    @Test
    fun dayCandlesAreRecoveredThenFollowLiveTicks() {
        // Two one-minute bars, at T0 and T0 + 60 s, which close at 17040 and 17030.
        RealtimeStandIn.feed(CandleStick.DATA_TYPE, "TXF1", bar("TXF1", T0, 17000, 17050, 16990, 17040, 30))
        RealtimeStandIn.feed(CandleStick.DATA_TYPE, "TXF1", bar("TXF1", T0 + 60_000, 17040, 17060, 17020, 17030, 20))
        collect { useCase.getTXF1Flow() }

        val recovered = await(ChannelEvent.Message.Output::class.java, candles(2))
        assertEquals(listOf(17040.0, 17030.0), recovered.collection.map { (it as CandleStick).closePrice })

        // T0 + 125 s falls in the minute starting at T0 + 120 s, after the last bar, so it opens a
        // third candle with open 17100.
        RealtimeStandIn.feed(FuturesCalculation.DATA_TYPE, "TXF1", tick("TXF1", T0 + 125_000, 17100, 3, 53))
        val opened = await(ChannelEvent.Message.Output::class.java, candles(3))
        assertEquals(17100.0, (opened.collection.last() as CandleStick).openPrice)

        // T0 + 150 s is in the same minute, so it merges: open stays 17100, high and close become
        // 17120, and tickQuantity is 3 + 2 = 5.
        RealtimeStandIn.feed(FuturesCalculation.DATA_TYPE, "TXF1", tick("TXF1", T0 + 150_000, 17120, 2, 55))
        val merged = await(ChannelEvent.Message.Output::class.java) { candles(3)(it) && (it.collection.last() as CandleStick).closePrice == 17120.0 }
        val last = merged.collection.last() as CandleStick
        assertEquals(17100.0, last.openPrice)
        assertEquals(17120.0, last.highPrice)
        assertEquals(5, last.tickQuantity)
    }

    // A night tick already merged into its minute's candle is not merged again.
    @Test
    fun nightCandleTakesEachTickOnce() {
        RealtimeStandIn.feed(CandleStickNight.DATA_TYPE, "TXF1PM", bar("TXF1PM", T0, 17000, 17050, 16990, 17040, 30))
        collect { useCase.getTXF1PMFlow() }
        await(ChannelEvent.Message.Output::class.java) { it.collection.size == 1 }
        // T0 + 65 s opens a second candle for the minute at T0 + 60 s.
        RealtimeStandIn.feed(FuturesNightCalculation.DATA_TYPE, "TXF1PM", tick("TXF1PM", T0 + 65_000, 17100, 3, 33))
        await(ChannelEvent.Message.Output::class.java) { it.collection.size == 2 }
        // The identical tick is fed twice; taking it once gives a quantity of 3 + 2 = 5, while
        // counting it twice would give 7.
        repeat(2) { RealtimeStandIn.feed(FuturesNightCalculation.DATA_TYPE, "TXF1PM", tick("TXF1PM", T0 + 70_000, 17120, 2, 35)) }
        // A tick in the next minute opens a third candle, so the size-3 output carries the final
        // state of the second candle.
        RealtimeStandIn.feed(FuturesNightCalculation.DATA_TYPE, "TXF1PM", tick("TXF1PM", T0 + 125_000, 17130, 1, 36))
        val next = await(ChannelEvent.Message.Output::class.java) { it.collection.size == 3 }
        assertEquals(5, (next.collection[1] as CandleStickNight).tickQuantity)
    }

    // Job 21: the day session's liquidation clears the day candles; the night one leaves them.
    @Test
    fun onlyTheDayLiquidationCleansTheDayCandles() {
        RealtimeStandIn.feed(CandleStick.DATA_TYPE, "TXF1", bar("TXF1", T0, 17000, 17050, 16990, 17040, 30))
        collect { useCase.getTXF1Flow() }
        await(ChannelEvent.Message.Output::class.java, candles(1))

        // After liquidate(7) the candles stay: the next tick gives a size-2 output, not a single
        // candle.
        RealtimeStandIn.liquidate(7)
        RealtimeStandIn.feed(FuturesCalculation.DATA_TYPE, "TXF1", tick("TXF1", T0 + 65_000, 17100, 3, 33))
        await(ChannelEvent.Message.Output::class.java, candles(2))

        RealtimeStandIn.liquidate(4)
        val clean = await(ChannelEvent.Message.RealTime.CleanData::class.java)
        // dealResult maps each candle class to its clean result; CandleStick must be true.
        assertEquals(true, clean.dealResult[CandleStick::class])

        // After the clean, a new tick starts again from a single candle closing at 17110.
        RealtimeStandIn.feed(FuturesCalculation.DATA_TYPE, "TXF1", tick("TXF1", T0 + 130_000, 17110, 1, 1))
        val restarted = await(ChannelEvent.Message.Output::class.java, candles(1))
        assertEquals(17110.0, (restarted.collection.single() as CandleStick).closePrice)
    }

    // A dropped socket is an Error item; the use case subscribes again and live rows come back.
    @Test
    fun txf1FlowResubscribesAfterTheSocketDrops() {
        RealtimeStandIn.feed(CandleStick.DATA_TYPE, "TXF1", bar("TXF1", T0, 17000, 17050, 16990, 17040, 30))
        collect { useCase.getTXF1Flow() }
        await(ChannelEvent.Message.Output::class.java, candles(1))

        RealtimeStandIn.disconnectAll()
        // the replay of the new subscription
        await(ChannelEvent.Message.Output::class.java, candles(1))
        // Keeps feeding ticks a minute apart every 300 ms and drains the channel without blocking.
        // This way the test does not depend on when the new subscription goes live, and it waits
        // for the first output holding more than one candle.
        val arrived = runBlocking {
            withTimeout(10_000) {
                var time = T0 + 60_000
                while (true) {
                    RealtimeStandIn.feed(FuturesCalculation.DATA_TYPE, "TXF1", tick("TXF1", time, 17100, 1, 31))
                    time += 60_000
                    delay(300)
                    while (true) {
                        val event = events.tryReceive().getOrNull() ?: break
                        if (event is ChannelEvent.Message.Output && event.collection.size > 1) return@withTimeout event
                    }
                }
                // Never reached; it gives the block a type.
                @Suppress("UNREACHABLE_CODE") null
            }
        }
        assertTrue(arrived!!.collection.all { it is CandleStick })
    }

    // Job 20: the reference price is recovered per target; a failed recovery reaches the collector as an Error item.
    @Test
    fun futuresCommodityFlowGivesTheReferencePriceOrAnError() {
        RealtimeStandIn.feed(FuturesCommodity.DATA_TYPE, "TXF1PM", commodity("TXF1PM", 17500, T0))
        RealtimeStandIn.feed(FuturesCommodity.DATA_TYPE, "TXF1", commodity("TXF1", 17200, T0))
        val day = collect { useCase.getFuturesCommodityFlow() }
        val output = await(ChannelEvent.Message.Output::class.java)
        // Both targets are fed, but the day flow is expected to give only TXF1's 17200.
        assertEquals(listOf(17200.0), output.collection.map { (it as FuturesCommodity).referencePrice })
        runBlocking { day.cancelAndJoin() }
        // Drains whatever the cancelled day flow left behind, so none of it can satisfy the Error
        // wait below.
        while (events.tryReceive().isSuccess) continue

        // The server is down before the night flow starts, so its recovery fails and must arrive
        // as ChannelEvent.Error; rig.close calls shutdown again.
        StandInServer.shutdown()
        collect { useCase.getFuturesCommodityNightFlow() }
        await(ChannelEvent.Error::class.java)
    }

    companion object {
        /** A whole minute. */
        private const val T0 = 1_700_000_040_000L
    }
}
