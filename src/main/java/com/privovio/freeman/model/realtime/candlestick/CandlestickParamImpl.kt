/*
 * Builds a history request parameter for one commodity. The WebSocket API gets the bare key, and
 * Multiple gets JSON written by the Gson instance that Koin provides.
 */
package com.privovio.freeman.model.realtime.candlestick

import com.privovio.additionalinformation.model.remote.Api
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.freeman.MINUTE_INTERVAL_ONE
import com.google.gson.Gson

import org.koin.core.KoinComponent
import org.koin.core.get

data class CandlestickParamImpl(
    val commKey: String,
    val minuteInterval: Int = MINUTE_INTERVAL_ONE
) : IHistoryParam, KoinComponent {
    override val target: String
        get() = commKey

    override fun getParam(api: Api): String {
        return when (api) {
            Api.WebSocket -> commKey
            // Key X at interval 1 serializes to {"Commodity":"X","MinuteInterval":1}. Any Api
            // other than these two throws IllegalArgumentException.
            Api.Multiple -> get<Gson>(BACKEND2_GSON).toJson(CandleStickValue(commKey, minuteInterval))
            else -> throw IllegalArgumentException()
        }
    }
}
