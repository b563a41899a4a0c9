/*
 * Supplies futures session open times and recent notification messages. The two open-time streams
 * subscribe through FreemanManager to a commodity channel, turn clean-data events into the current
 * clock time and output events into the commodity's open time, and drop every other event.
 * getMessageList fetches notification history on the IO dispatcher and keeps only complete entries
 * created at or after a given open time.
 */
package com.privovio.freeman.model.additionalinformation.message

import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.backend2.base.model.dispatcher.DefaultDispatcherProvider
import com.privovio.backend2.base.model.dispatcher.DispatcherProvider
import com.privovio.backend2.notification2.service.Notification2Web
import com.privovio.freeman.TXF1PM_KEY
import com.privovio.freeman.TXF1_KEY
import com.privovio.freeman.model.additionalinformation.candlestick.FuturesCalculationParamImpl
import com.privovio.freeman.model.realtime.FreemanManager
import com.privovio.freeman.model.realtime.FuturesCommodity
import com.privovio.freeman.model.realtime.FuturesCommodityNight
import io.reactivex.Flowable
import kotlinx.coroutines.withContext

class FreemanMessageRepositoryImpl(
    private val manager: FreemanManager,
    private val notification2Web: Notification2Web,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider()
) : FreemanMessageRepository {

    /**
     * Day session stream on the FuturesCommodity channel for TXF1_KEY; each accepted event emits
     * one Long, so repeated events emit repeated values.
     */
    override fun getDayOpenTime(): Flowable<Long> {
        return manager.getChannelEvent(
            FuturesCommodity::class to arrayOf(
                FuturesCalculationParamImpl(
                    TXF1_KEY
                )
            )
        ).map {
            // Each event becomes a (keep, time) pair so the filter below can discard unusable
            // events; the 0L on rejected branches is never emitted.
            when (it) {
                is ChannelEvent.Message.RealTime.CleanData -> {
                    true to System.currentTimeMillis()
                }
                is ChannelEvent.Message.Output -> {
                    // Only the first item is read; an empty collection, another type or a null
                    // openTime all reject the event.
                    val openTime = (it.collection.firstOrNull() as? FuturesCommodity)?.openTime
                    if (openTime != null) {
                        true to openTime
                    } else {
                        false to 0L
                    }
                }
                else -> {
                    false to 0L
                }
            }
        }.filter {
            it.first
        }.map {
            it.second
        }
    }

    /**
     * Same flow as getDayOpenTime, but on the FuturesCommodityNight channel with TXF1PM_KEY.
     */
    override fun getNightOpenTime(): Flowable<Long> {
        return manager.getChannelEvent(
            FuturesCommodityNight::class to arrayOf(FuturesCalculationParamImpl(TXF1PM_KEY))
        ).map {
            when (it) {
                is ChannelEvent.Message.RealTime.CleanData -> {
                    true to System.currentTimeMillis()
                }
                is ChannelEvent.Message.Output -> {
                    val openTime = (it.collection.firstOrNull() as? FuturesCommodityNight)?.openTime
                    if (openTime != null) {
                        true to openTime
                    } else {
                        false to 0L
                    }
                }
                else -> false to 0L
            }
        }.filter {
            it.first
        }.map {
            it.second
        }
    }

    override suspend fun getMessageList(openTime: Long): Result<List<FreemanMessage>> =
        withContext(dispatcher.io()) {
            // Failures from the web call, or exceptions thrown inside mapCatching, come back as a
            // failed Result rather than being thrown.
            notification2Web.getNotifyHistory(20, NotificationRevisitParam::class.java)
                .mapCatching {
                    it.filter {
                        val triggerTime = it.createTime ?: return@filter false
                        // createTime is scaled by 1000 before comparing; e.g. createTime 1700
                        // becomes 1,700,000 and passes only if openTime is at most that.
                        triggerTime * 1000 >= openTime
                    }.mapNotNull {
                        // A null in any required field drops the whole entry instead of building a
                        // partial message; triggerTime uses the same ×1000 scaling as the filter.
                        val parameter = it.parameter ?: return@mapNotNull null
                        FreemanMessage(
                            commKey = parameter.commKey ?: return@mapNotNull null,
                            title = parameter.title ?: return@mapNotNull null,
                            message = it.body ?: return@mapNotNull null,
                            settingId = parameter.pushSettingId ?: return@mapNotNull null,
                            color = parameter.color ?: return@mapNotNull null,
                            triggerTime = (it.createTime ?: return@mapNotNull null) * 1000
                        )
                    }
                }
        }
}
