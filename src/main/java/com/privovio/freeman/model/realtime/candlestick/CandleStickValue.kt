/*
 * Gson shape sending the commodity key and minute interval under fixed JSON names.
 */
package com.privovio.freeman.model.realtime.candlestick

import com.google.gson.annotations.SerializedName

data class CandleStickValue(
    @SerializedName("Commodity")
    val commKey: String,
    @SerializedName("MinuteInterval")
    val minuteInterval: Int
)
