package com.privovio.freeman.model.common

/**
 * 近期天數振幅物件
 */
data class NearFiveDayAmplitude(
    val date: String,       // 日期
    val oneDayRange: Int,   // 近一天振幅
    val twoDayRange: Int,   // 近二日振幅
    val threeDayRange: Int, // 近三日振幅
    val fourDayRange: Int,  // 近四日振幅
    val fiveDayRange: Int   // 近五日振幅
)
