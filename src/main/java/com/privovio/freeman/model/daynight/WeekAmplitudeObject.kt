/*
 * Holds one snapshot, keyed by commKey, of five upward and five downward price levels with the
 * current price, today's and week's amplitude, the week low and a time tick.
 */
package com.privovio.freeman.model.daynight

/**
 * As a data class it gets value-based equals, hashCode and copy over all sixteen properties.
 */
data class WeekAmplitudeObject(
    val commKey: String,
    val upOuterHomeRunLevelPrice: Int,
    val upHomeRunLevelPrice: Int,
    val upThreeBaseLevelPrice: Int,
    val upTwoBaseLevelPrice: Int,
    val upOneBaseLevelPrice: Int,

    val downOuterHomeRunLevelPrice: Int,
    val downHomeRunLevelPrice: Int,
    val downThreeBaseLevelPrice: Int,
    val downTwoBaseLevelPrice: Int,
    val downOneBaseLevelPrice:Int,

    val nowPrice: Int,
    val todayAmplitude: Int,
    val weekAmplitude: Int,

    val weekLowPrice: Int,

    val timeTick: Long
)
