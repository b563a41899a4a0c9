package com.privovio.freeman.model.market

import com.google.gson.annotations.SerializedName

/**
 * 資料包
 *
 * @property amplitudeMax 最大震幅值
 * @property amplitudeMin 最小震幅值
 * @property amplitudeAverage 平均震幅值
 * @property waveBig 大波值
 * @property waveSmall 小波值
 */
data class WaveLevel(
    @SerializedName(value = "MaximumRange")
    val amplitudeMax: Int,
    @SerializedName(value = "MinimumRange")
    val amplitudeMin: Int,
    @SerializedName(value = "AverageRange")
    val amplitudeAverage: Float,
    @SerializedName(value = "BigRange")
    val waveBig: Float,
    @SerializedName(value = "SmallRange")
    val waveSmall: Float
)
