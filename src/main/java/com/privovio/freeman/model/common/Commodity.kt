package com.privovio.freeman.model.common

/**
 * 各標的物的資訊
 * [commKey] 商品簡稱
 * [name]    中文商品全名
 * [referencePrice]     平盤
 * [openTime]           開盤時間
 */

class Commodity(
    val commKey: String,
    val name: String,
    val referencePrice: Double,
    val openTime: Long
)
