/*
 * Holds fixed string keys that name chart data sets: five for the upper chart (tick, 5MA, highest,
 * lowest, candle) and four for the lower chart (tick, bar, highest, lowest).
 */
package com.privovio.freeman.old.datacore

/**
 * The private constructor blocks instantiation, so the keys are reached only through the
 * companion.
 */
class DataSetLabel private constructor() {
    companion object {
        /**
         * 上方即時線圖串列
         */
        val UP_DATA_TICK = "即時線圖資料集"
        /**
         * 上方5MA線圖 串列
         */
        val UP_DATA_MA5 = "5MA線圖資料集"
        /**
         * 上方最高點線圖 串列
         */
        val UP_DATA_HIGHEST = "最高點線圖資料集"
        /**
         * 上方最低點線圖 串列
         */
        val UP_DATA_LOWEST = "最低點線圖資料集"
        /**
         * K線蠟燭圖資料集
         */
        val UP_DATA_CANDLE = "K線蠟燭圖資料集"
        /**
         * 下方即時線圖串列
         */
        val DOWN_DATA_TICK = "下方即時線圖資料集"
        /**
         * 下方即時柱狀圖串列
         */
        val DOWN_DATA_BAR = "下方即時柱狀圖資料集"
        /**
         * 下方最高點線圖 串列
         */
        val DOWN_DATA_HIGHEST = "下方最高點線圖資料集"
        /**
         * 下方最低點線圖 串列
         */
        val DOWN_DATA_LOWEST = "下方最低點線圖資料集"
    }
}
