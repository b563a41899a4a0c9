/*
 * Turns realtime channel events from FreemanManager into throttled list streams: per-commodity
 * amplitude level prices, index calculations for MARKET_COMM_KEY, and two kinds of five-day
 * amplitude records. Each method subscribes through manager.getChannelEvent on the io scheduler
 * and processes events on the computation scheduler. Level prices build up in dataMap, keyed by
 * commKey. Both dealWith overloads write to it, and getLevelPrice emits it as a snapshot sorted by
 * commKey. The other three streams keep no state and rebuild their list from each Output event.
 * Every stream is rate-limited over 250 ms windows.
 */
package com.privovio.freeman.model.additionalinformation.amplitude

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.freeman.MARKET_COMM_KEY
import com.privovio.freeman.model.additionalinformation.IndexCalculation
import com.privovio.freeman.model.additionalinformation.candlestick.FuturesCalculationParamImpl
import com.privovio.freeman.model.realtime.FreemanManager
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class AmplitudeRepositoryImpl(private val manager: FreemanManager) :
    AmplitudeRepository {

    /**
     * Every subscriber of getLevelPrice shares this map and writes to it from the computation
     * scheduler; entries are replaced whole, and keys are never removed, only reset.
     */
    private val dataMap by lazy {
        ConcurrentHashMap<String, AmplitudeData>()
    }

    /**
     * Each event becomes a pair of (emit flag, snapshot), and the filter below drops pairs whose
     * flag is false, so errors and other events never reach subscribers.
     */
    override fun getLevelPrice(): Flowable<List<AmplitudeData>> {
        return manager.getChannelEvent(
            FreemanAmplitude::class to emptyArray<IHistoryParam>()
        ).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map {
                when {
                    // A clean event emits only if some entry in its dealResult was cleared; e.g.
                    // {FreemanAmplitude to true} with keys A and B emits [A, B] holding only their
                    // commKeys, while an all-false result is dropped.
                    it is ChannelEvent.Message.RealTime.CleanData -> {
                        if (dealWith(it)) {
                            true to dataMap.values.sortedBy { it.commKey }
                        } else {
                            false to emptyList()
                        }
                    }
                    // An Output batch always emits, even when dealWith skipped every message for a
                    // missing field, so subscribers can receive an unchanged snapshot.
                    it is ChannelEvent.Message.Output -> {
                        it.collection.forEach { message ->
                            dealWith(message)
                        }
                        true to dataMap.values.sortedBy { it.commKey }
                    }
                    it is ChannelEvent.Error -> {
                        false to emptyList()
                    }
                    else -> {
                        false to emptyList()
                    }
                }
            }
            .filter {
                it.first
            }
            .map {
                // After unwrapping, throttleLast emits only the newest snapshot at the end of each
                // 250 ms window, so a burst of batches yields one list.
                it.second
            }
            .throttleLast(250, TimeUnit.MILLISECONDS)
    }

    /**
     * Keeps no state: each event becomes a fresh list of the IndexCalculation items in it,
     * throttleLatest passes the first list at once and then the latest per 250 ms window, and
     * distinctUntilChanged drops a list equal to the previous one.
     */
    override fun getTwaCurrentPrice(): Flowable<List<IndexCalculation>> {
        return manager.getChannelEvent(
            IndexCalculation::class to arrayOf(FuturesCalculationParamImpl(MARKET_COMM_KEY))
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .switchMap {
                val result = mutableListOf<IndexCalculation>()
                // Any event other than Output, errors included, yields an empty list, and that
                // list is still emitted.
                if (it is ChannelEvent.Message.Output) {
                    it.collection.forEach { base ->
                        if (base is IndexCalculation) {
                            result.add(base)
                        }
                    }
                }
                // Flowable.just emits and completes at once, so switchMap behaves like a plain map
                // here and never has an earlier inner stream to cancel.
                Flowable.just(result.toList())
            }
            .throttleLatest(250, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
    }

    /**
     * Same pipeline as getTwaCurrentPrice, without history params, and with the records ordered
     * newest date first.
     */
    override fun getNearFiveDayAmplitudeTX(): Flowable<List<NearFiveDayAmplitudeTX>> {
        return manager.getChannelEvent(
            NearFiveDayAmplitudeTX::class to emptyArray<IHistoryParam>()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .switchMap {
                val result = mutableListOf<NearFiveDayAmplitudeTX>()
                if (it is ChannelEvent.Message.Output) {
                    it.collection.forEach { base ->
                        if (base is NearFiveDayAmplitudeTX) {
                            result.add(base)
                        }
                    }
                }
                // The record with the latest date comes first, and because the sort is stable,
                // records with equal dates keep their arrival order.
                Flowable.just(result.sortedByDescending { it.date }.toList())
            }
            .throttleLatest(250, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
    }

    /**
     * Mirrors getNearFiveDayAmplitudeTX for NearFiveDayAmplitudeTXPM records, with the same
     * filtering, newest-first order and 250 ms throttle.
     */
    override fun getNearFiveDayAmplitudeTXPM(): Flowable<List<NearFiveDayAmplitudeTXPM>> {
        return manager.getChannelEvent(
            NearFiveDayAmplitudeTXPM::class to emptyArray<IHistoryParam>()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .switchMap {
                val result = mutableListOf<NearFiveDayAmplitudeTXPM>()
                if (it is ChannelEvent.Message.Output) {
                    it.collection.forEach { base ->
                        if (base is NearFiveDayAmplitudeTXPM) {
                            result.add(base)
                        }
                    }
                }
                Flowable.just(result.sortedByDescending { it.date }.toList())
            }
            .throttleLatest(250, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
    }

    // Stores the amplitude only when every level price, the now price and today's amplitude are present
    private fun dealWith(base: ChannelEvent.Message.Base) {
        // Messages of any other type are ignored and leave dataMap untouched.
        if (base is FreemanAmplitude) {
            val commKey = base.commKey
            val data = dataMap[commKey]

            // Each early return keeps the previous entry for this commKey as it was, so a partial
            // message never overwrites complete data.
            val upOuterHomeRunLevelPrice = base.upOuterHomeRunLevelPrice ?: return
            val upHomeRunLevelPrice = base.upHomeRunLevelPrice ?: return
            val upThreeBaseLevelPrice = base.upThreeBaseLevelPrice ?: return
            val upTwoBaseLevelPrice = base.upTwoBaseLevelPrice ?: return
            val upOneBaseLevelPrice = base.upOneBaseLevelPrice ?: return
            val downOuterHomeRunLevelPrice = base.downOuterHomeRunLevelPrice ?: return
            val downHomeRunLevelPrice = base.downHomeRunLevelPrice ?: return
            val downThreeBaseLevelPrice = base.downThreeBaseLevelPrice ?: return
            val downTwoBaseLevelPrice = base.downTwoBaseLevelPrice ?: return
            val downOneBaseLevelPrice = base.downOneBaseLevelPrice ?: return
            val nowPrice = base.nowPrice ?: return
            val todayAmplitude = base.todayAmplitude ?: return
            // These two fields are not checked, so whatever the message carries overwrites the
            // stored values.
            val weekAmplitude = base.weekAmplitude
            val weekLowPrice = base.weekLowPrice

            // If an entry exists, it is replaced by a copy with these fields set; the elvis side
            // builds a lambda and invokes it only when there was no entry, creating a new
            // AmplitudeData.
            data?.apply {
                dataMap[commKey] = this.copy(
                    commKey = commKey,
                    upOuterHomeRunLevelPrice = upOuterHomeRunLevelPrice,
                    upHomeRunLevelPrice = upHomeRunLevelPrice,
                    upThreeBaseLevelPrice = upThreeBaseLevelPrice,
                    upTwoBaseLevelPrice = upTwoBaseLevelPrice,
                    upOneBaseLevelPrice = upOneBaseLevelPrice,
                    downOuterHomeRunLevelPrice = downOuterHomeRunLevelPrice,
                    downHomeRunLevelPrice = downHomeRunLevelPrice,
                    downThreeBaseLevelPrice = downThreeBaseLevelPrice,
                    downTwoBaseLevelPrice = downTwoBaseLevelPrice,
                    downOneBaseLevelPrice = downOneBaseLevelPrice,
                    nowPrice = nowPrice,
                    todayAmplitude = todayAmplitude,
                    weekAmplitude = weekAmplitude,
                    weekLowPrice = weekLowPrice
                )
            } ?: {
                dataMap[commKey] = AmplitudeData(
                    commKey = commKey,
                    upOuterHomeRunLevelPrice = upOuterHomeRunLevelPrice,
                    upHomeRunLevelPrice = upHomeRunLevelPrice,
                    upThreeBaseLevelPrice = upThreeBaseLevelPrice,
                    upTwoBaseLevelPrice = upTwoBaseLevelPrice,
                    upOneBaseLevelPrice = upOneBaseLevelPrice,
                    downOuterHomeRunLevelPrice = downOuterHomeRunLevelPrice,
                    downHomeRunLevelPrice = downHomeRunLevelPrice,
                    downThreeBaseLevelPrice = downThreeBaseLevelPrice,
                    downTwoBaseLevelPrice = downTwoBaseLevelPrice,
                    downOneBaseLevelPrice = downOneBaseLevelPrice,
                    nowPrice = nowPrice,
                    todayAmplitude = todayAmplitude,
                    weekAmplitude = weekAmplitude,
                    weekLowPrice = weekLowPrice
                )
            }.invoke()
        }
    }

    // Resets the stored amplitude data to default values when its channel is cleared
    private fun dealWith(event: ChannelEvent.Message.RealTime.CleanData): Boolean {
        // Set when any class in dealResult was cleared, even one other than FreemanAmplitude, so
        // such a clean still makes getLevelPrice re-emit.
        var isClean = false
        event.dealResult.forEach { (kClass, isClear) ->
            if (isClear) {
                isClean = true
                // Snapshot of the current entries, taken before the loop below writes back into
                // dataMap.
                val value = dataMap.values.toList()
                // Only a FreemanAmplitude clear resets entries: each is replaced by an
                // AmplitudeData built from commKey alone, so the key still appears in later
                // snapshots.
                when (kClass) {
                    FreemanAmplitude::class -> {
                        value.map {
                            AmplitudeData(it.commKey)
                        }.forEach {
                            dataMap[it.commKey] = it
                        }
                    }
                }
            }
        }
        // True tells getLevelPrice to emit the current snapshot, and false makes it drop the
        // event.
        return isClean
    }
}
