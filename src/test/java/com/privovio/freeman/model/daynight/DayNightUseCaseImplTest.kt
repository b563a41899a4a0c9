/*
 * Checks DayNightUseCaseImpl against a CommonUseCase whose two futures commodity flows each emit
 * one mocked Commodity and whose other flows are empty. The use case is built, left alone for 200
 * ms, and then collected twice. Both collections must get the same commodity within five seconds,
 * so a collector that starts late, or a second collector, still receives the current value.
 */
package com.privovio.freeman.model.daynight

import android.app.Application
import com.privovio.freeman.model.additionalinformation.amplitude.FreemanAmplitude
import com.privovio.freeman.model.additionalinformation.candlestick.KStickDataState
import com.privovio.freeman.model.common.Commodity
import com.privovio.freeman.model.common.CommonUseCase
import com.privovio.freeman.model.common.NearFiveDayAmplitude
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.mockito.Mockito.mock

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DayNightUseCaseImplTest {
    private val commodity = mock(Commodity::class.java)

    private val common = object : CommonUseCase {
        override suspend fun getTXF1Flow() = emptyFlow<KStickDataState>()
        override suspend fun getAmplitudeFlow() = emptyFlow<List<FreemanAmplitude>>()
        override suspend fun getNearFiveDayAmplitude() = emptyFlow<List<NearFiveDayAmplitude>>()
        override suspend fun getFuturesCommodityFlow() = flowOf(commodity)
        override suspend fun getFuturesCommodityNightFlow() = flowOf(commodity)
        override suspend fun getTXF1PMFlow() = emptyFlow<KStickDataState>()
        override suspend fun getNearFiveDayAmplitudePM() = emptyFlow<List<NearFiveDayAmplitude>>()
    }

    @Test
    fun getterCollectedAfterTheStartStillGetsTheCurrentMarketsData() = runBlocking {
        val useCase = DayNightUseCaseImpl(common)
        // Lets any work the constructor starts run ahead of the first collector.
        Thread.sleep(200)
        // withTimeoutOrNull returns null on timeout, so a missing value fails assertSame instead
        // of hanging the test.
        assertSame(commodity, withTimeoutOrNull(5_000) { useCase.getFuturesCommodityFlow().first() })
        // A second collection shows the value is kept for later collectors rather than used up by
        // the first.
        assertSame(commodity, withTimeoutOrNull(5_000) { useCase.getFuturesCommodityFlow().first() })
    }
}
