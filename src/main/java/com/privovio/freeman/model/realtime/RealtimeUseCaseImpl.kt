/*
 * Supplies cold flows of ChannelEvent for day and night futures data and for amplitude figures.
 * Each getter asks the manager for a publisher keyed by calculation class and parameter array,
 * then adapts it with asFlow. Every getter moves to computeDispatcher and takes one shared mutex,
 * so concurrent getChannelEvent calls run one at a time. The lock is released once the flow is
 * built, before anyone collects it. The TXF1, TXF1PM and FreemanAmplitude getters turn Error
 * events into exceptions, retry, then end quietly; the other getters pass every event through.
 */
package com.privovio.freeman.model.realtime

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.freeman.TXF1PM_KEY
import com.privovio.freeman.TXF1_KEY
import com.privovio.freeman.model.additionalinformation.amplitude.FreemanAmplitude
import com.privovio.freeman.model.additionalinformation.amplitude.NearFiveDayAmplitudeTX
import com.privovio.freeman.model.additionalinformation.amplitude.NearFiveDayAmplitudeTXPM
import com.privovio.freeman.model.additionalinformation.candlestick.FuturesCalculationParamImpl
import com.privovio.freeman.model.realtime.candlestick.CandlestickParamImpl
import com.privovio.freeman.model.realtime.candlestick.future.CandleStick
import com.privovio.freeman.model.realtime.candlestick.futurenight.CandleStickNight
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RealtimeUseCaseImpl(
    private val manager: FreemanManager,
    private val computeDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : RealtimeUseCase {

    private val mutex = Mutex()

    override suspend fun getTXF1Flow(): Flow<ChannelEvent> = withContext(computeDispatcher) {
        mutex.withLock {
            // Two pairs go to the manager in one call: the candlestick series and the futures
            // calculation, both keyed by TXF1_KEY.
            manager.getChannelEvent(
                CandleStick::class to arrayOf(CandlestickParamImpl(TXF1_KEY)),
                FuturesCalculation::class to arrayOf(FuturesCalculationParamImpl(TXF1_KEY)),
            ).asFlow().map { event ->
                if (event is ChannelEvent.Error) {
                    // Throwing hands the Error event to retryWhen as an exception, so the Error
                    // itself is never emitted downstream.
                    throw RealtimeError("TXF1 Failed.")
                }
                event
            }
                .retryWhen { _, attempt ->
                    delay(FLOW_RETRY_DELAY)
                    // attempt counts from 0, so attempts 0, 1 and 2 return true. That allows up to
                    // three re-collections of the same publisher, each after a 500 ms wait, and
                    // getChannelEvent is not called again. The fourth failure still waits 500 ms
                    // before giving up. Any upstream exception is retried, not only RealtimeError.
                    attempt < FLOW_RETRY_COUNT
                }.catch {
                    // errors left after the retries are dropped
                }
        }
    }

    /**
     * Same chain as getTXF1Flow, but with the night candlestick and calculation classes keyed by
     * TXF1PM_KEY.
     */
    override suspend fun getTXF1PMFlow(): Flow<ChannelEvent> = withContext(computeDispatcher) {
        mutex.withLock {
            manager.getChannelEvent(
                CandleStickNight::class to arrayOf(CandlestickParamImpl(TXF1PM_KEY)),
                FuturesNightCalculation::class to arrayOf(FuturesCalculationParamImpl(TXF1PM_KEY)),
            ).asFlow().map { event ->
                if (event is ChannelEvent.Error) {
                    throw RealtimeError("TXF1PM failed.")
                }
                event
            }
                .retryWhen { _, attempt ->
                    delay(FLOW_RETRY_DELAY)
                    attempt < FLOW_RETRY_COUNT
                }.catch {
                    // errors left after the retries are dropped
                }
        }
    }

    /**
     * There is no map, retry or catch here. Error events reach the collector as ordinary values,
     * and an upstream exception ends collection with that exception.
     */
    override suspend fun getFuturesCommodityFlow(): Flow<ChannelEvent> =
        withContext(computeDispatcher) {
            mutex.withLock {
                manager.getChannelEvent(
                    FuturesCommodity::class to arrayOf(FuturesCalculationParamImpl(TXF1_KEY))
                ).asFlow()
            }
        }

    override suspend fun getFuturesCommodityNightFlow(): Flow<ChannelEvent> =
        withContext(computeDispatcher) {
            mutex.withLock {
                manager.getChannelEvent(
                    FuturesCommodityNight::class to arrayOf(FuturesCalculationParamImpl(TXF1PM_KEY))
                ).asFlow()
            }
        }

    override suspend fun getAmplitudeFlow(): Flow<ChannelEvent> = withContext(computeDispatcher) {
        mutex.withLock {
            // The amplitude source takes no parameters, so an empty typed array is passed.
            manager.getChannelEvent(
                FreemanAmplitude::class to emptyArray<IHistoryParam>()
            ).asFlow().map { event ->
                if (event is ChannelEvent.Error) {
                    throw RealtimeError("${FreemanAmplitude::class.simpleName} failed.")
                }
                event
            }
                .retryWhen { _, attempt ->
                    delay(FLOW_RETRY_DELAY)
                    attempt < FLOW_RETRY_COUNT
                }.catch {
                    // errors left after the retries are dropped
                }
        }
    }

    /**
     * Like the commodity getters and getNearFiveDayAmplitudePM, this passes errors through
     * untouched.
     */
    override suspend fun getNearFiveDayAmplitude(): Flow<ChannelEvent> =
        withContext(computeDispatcher) {
            mutex.withLock {
                manager.getChannelEvent(
                    NearFiveDayAmplitudeTX::class to emptyArray<IHistoryParam>()
                ).asFlow()
            }
        }

    override suspend fun getNearFiveDayAmplitudePM(): Flow<ChannelEvent> =
        withContext(computeDispatcher) {
            mutex.withLock {
                manager.getChannelEvent(
                    NearFiveDayAmplitudeTXPM::class to emptyArray<IHistoryParam>()
                ).asFlow()
            }
        }

    /**
     * Delegates to the manager without taking the mutex, so it can run while a getter is building
     * a flow.
     */
    override fun release() {
        manager.release()
    }

    companion object {
        /**
         * Retries allowed after the first failure, compared against the zero-based attempt in
         * retryWhen.
         */
        private const val FLOW_RETRY_COUNT = 3L
        private const val FLOW_RETRY_DELAY = 500L
    }
}
