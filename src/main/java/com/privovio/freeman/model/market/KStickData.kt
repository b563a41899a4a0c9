package com.privovio.freeman.model.market

/**
 * 一時間周期的 K 棒資料
 */
data class KStickData (
        val closePr: Int = 0, // 收盤價
        val openPr : Int = 0, // 開盤價
        val highPr : Int = 0, // 最高價
        val lowPr : Int = 0, // 最低價
        val tickQty : Int = 0, // 交易量
        val timeTick : Long = 0 // 時間戳
)
