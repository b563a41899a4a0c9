package com.privovio.freeman.model.additionalinformation.amplitude

/**
 * 五日振幅
 */
data class AmplitudeData(
    /**
     * 商品代碼
     */
    val commKey: String,
    /**
     * 金牌振幅上邊界
     */
    val upOuterHomeRunLevelPrice: Int = Int.MIN_VALUE,
    /**
     * 銀牌振幅上邊界
     */
    val upHomeRunLevelPrice: Int = Int.MIN_VALUE,
    /**
     * 強插振幅上邊界
     */
    val upThreeBaseLevelPrice: Int = Int.MIN_VALUE,
    /**
     * 買插振幅上邊界
     */
    val upTwoBaseLevelPrice: Int = Int.MIN_VALUE,
    /**
     * 觀察振幅上邊界
     */
    val upOneBaseLevelPrice: Int = Int.MIN_VALUE,
    /**
     * 金牌振幅下邊界
     */
    val downOuterHomeRunLevelPrice: Int = Int.MIN_VALUE,
    /**
     * 銀牌振幅下邊界
     */
    val downHomeRunLevelPrice: Int = Int.MIN_VALUE,
    /**
     * 強插振幅下邊界
     */
    val downThreeBaseLevelPrice: Int = Int.MIN_VALUE,
    /**
     * 買插振幅下邊界
     */
    val downTwoBaseLevelPrice: Int = Int.MIN_VALUE,
    /**
     * 觀察振幅下邊界
     */
    val downOneBaseLevelPrice: Int = Int.MIN_VALUE,
    /**
     * 目前股價
     */
    val nowPrice: Int = Int.MIN_VALUE,
    /**
     * 當日振幅
     */
    val todayAmplitude: Int = Int.MIN_VALUE,
    /**
     * 一週振幅
     */
    val weekAmplitude: Int? = null,
    /**
     * 一週最低股價
     */
    val weekLowPrice: Int? = null
)
