package com.privovio.freeman.old.datacore

import com.privovio.freeman.model.market.KStickData

/**
 * 日夜盤市場行情實體
 * @property marketType 盤別
 * @property kData K線資料集
 * @property nowClosePr 最新價格
 * @property todayRange 今日振幅(今日最高點 - 今日最低點)
 * @property referencePrice 參考價
 * @property todayValues 今日最高、最低點 陣列 (0 -> Highest , 1 -> Lowest)
 */
class MarketInfo(val marketType: MarketType) {
    val kData = mutableListOf<KStickData>()
    /**
     * These starting values must match what liquidation() and resetTodayValues() restore.
     */
    var nowClosePr = -1F
    var todayRange = -1F
    var referencePrice = 0F
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative. Any positive high
     * therefore replaces the starting high.
     */
    val todayValues = arrayOf<Float>(Float.MIN_VALUE,Float.MAX_VALUE)
    /**
     * 清空數據
     */
    fun liquidation() {
        kData.clear()
        resetTodayValues()
        nowClosePr = -1F
        todayRange = -1F
        referencePrice = 0F
    }
    /**
     * 重設今日最高低點
     */
    fun resetTodayValues() {
        todayValues[0] = Float.MIN_VALUE
        todayValues[1] = Float.MAX_VALUE
    }
    /**
     * 是否需要更新最高低點
     */
    fun isUpdateTodayValues(): Boolean {
        // True only while both slots still hold their reset sentinels, meaning nothing has been
        // recorded since the last reset.
        if (todayValues[0] == Float.MIN_VALUE && todayValues[1] == Float.MAX_VALUE) {
            return true
        }
        return false
    }
    /**
     * 更新今日最高價格
     * @param KData K線資料
     * @return 更新結果
     */
    fun updateTodayHighestPrice(KData: KStickData) : Boolean {
        if (KData.highPr > todayValues[0]) {
            todayValues[0] = KData.highPr.toFloat()
            updateTodayRange()
            return true
        }
        return false
    }
    /**
     * 更新今日最低價格
     * @param KData K線資料
     * @return 更新結果
     */
    fun updateTodayLowestPrice(KData: KStickData) : Boolean {
        if (KData.lowPr < todayValues[1]) {
            todayValues[1] = KData.lowPr.toFloat()
            updateTodayRange()
            return true
        }
        return false
    }
    /**
     * 更新振幅
     */
    private fun updateTodayRange() {
        // If only the high has been set, the low is still Float.MAX_VALUE and the range comes out
        // hugely negative until a low arrives.
        this.todayRange = todayValues[0] - todayValues[1]
    }
}
