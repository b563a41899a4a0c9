package com.privovio.freeman.model.daynight

/**
 * 日夜盤輔助線物件
 */
data class AmplitudeObject(
    val commKey: String,    // 商品
    val upOuterHomeRunLevelPrice: Int,      // 外 全壘打上緣
    val upHomeRunLevelPrice: Int,           // 全壘打上緣
    val upThreeBaseLevelPrice: Int,         // 三壘上緣
    val upTwoBaseLevelPrice: Int,           // 二壘上緣
    val upOneBaseLevelPrice: Int,           // 一壘上緣
    val downOuterHomeRunLevelPrice: Int,    // 外 全壘打下緣
    val downHomeRunLevelPrice: Int,         // 全壘打下緣
    val downThreeBaseLevelPrice: Int,       // 三壘下緣
    val downTwoBaseLevelPrice: Int,         // 二壘下緣
    val downOneBaseLevelPrice: Int,         // 一壘下緣
    val nowPrice: Int,                      // 現價
    val todayAmplitude: Int,                // 今日振幅
    val timeTick : Long                     // 時間
)
