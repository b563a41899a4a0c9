/*
 * Declares the candlestick data source: day and night channels that emit chart state for a key and
 * candlestick type pair, plus each session's reference price stream for a commodity key.
 */
package com.privovio.freeman.model.additionalinformation.candlestick

import com.privovio.freeman.model.realtime.FuturesCommodity
import com.privovio.freeman.model.realtime.FuturesCommodityNight

import io.reactivex.Flowable

interface CandleStickRepository {

    /**
     * 日盤
     */
    fun getDayChannel(
        typePair: Pair<String, Int>
    ): Flowable<KStickDataState>

    /**
     * 夜盤
     */
    fun getNightChannel(
        typePair: Pair<String, Int>
    ): Flowable<KStickDataState>

    /**
     * 日盤-參考價格
     */
    fun getReferencePrice(commKey: String): Flowable<FuturesCommodity>

    /**
     * 夜盤-參考價格
     */
    fun getReferencePriceNight(commKey: String): Flowable<FuturesCommodityNight>
}
