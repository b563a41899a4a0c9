/*
 * Makes every AmplitudeRepository and CandleStickRepository call return a Flowable that fails with
 * IOException. It then drives AmplitudeViewModel's price and rank requests and
 * DataSharedViewModel's reference-price requests for both sessions. An RxJava global error handler
 * collects any error that no subscriber handled, and after the main looper and background threads
 * have had time to run, that list must be empty.
 */
package com.privovio.freeman.view.main

import android.app.Application
import android.os.Looper
import com.privovio.backend2.trial.service.TrialWeb
import com.privovio.freeman.model.additionalinformation.amplitude.AmplitudeRepository
import com.privovio.freeman.model.additionalinformation.candlestick.CandleStickRepository
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.repository.MediaServiceRepository
import io.reactivex.Flowable
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.RETURNS_MOCKS
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Market requests that fail (the device offline) leave the screens as they were, and crash nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FailedRequestTest {
    /**
     * Resetting RxJavaPlugins keeps the collecting handler from carrying into other tests.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun failedPriceRankAndReferenceRequestsReachNoGlobalErrorHandler() {
        val unhandled = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { synchronized(unhandled) { unhandled += it } }
        // Each call builds a new failing Flowable.
        val offline = { Flowable.error<Nothing>(IOException("offline")) }
        // The mock's default answer returns the failing Flowable for every method.
        val amplitude = mock(AmplitudeRepository::class.java) { offline() }
        val candles = mock(CandleStickRepository::class.java) { offline() }

        AmplitudeViewModel(amplitude).apply {
            getTwa00CurrentPrice()
            getCurrentRankList(MarketType.Day)
            getCurrentRankList(MarketType.Night)
        }
        // RETURNS_MOCKS makes unstubbed calls on these collaborators return mocks instead of null.
        DataSharedViewModel(mock(TrialWeb::class.java), candles, amplitude, mock(MediaServiceRepository::class.java, RETURNS_MOCKS),
            mock(SharedPreferenceManager::class.java, RETURNS_MOCKS)).apply {
            getReferencePrice(MarketType.Day)
            getReferencePrice(MarketType.Night)
        }
        // 25 rounds of idling plus 20 ms sleeps, about half a second, so errors from other
        // schedulers have time to arrive.
        repeat(25) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A copy is taken under the lock, because the handler may be writing from another thread.
        assertEquals(emptyList<Throwable>(), synchronized(unhandled) { unhandled.toList() })
    }
}
