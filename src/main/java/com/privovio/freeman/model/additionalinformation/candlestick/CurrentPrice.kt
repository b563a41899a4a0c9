/*
 * Holds a high and a low price as floats.
 */
package com.privovio.freeman.model.additionalinformation.candlestick

data class CurrentPrice(
    val highPrice: Float,
    val lowPrice: Float
)
