/*
 * Holds the entry lists, volume bar colors and value bounds for one chart of a given MarketType.
 */
package com.privovio.freeman.model

import com.privovio.freeman.old.datacore.MarketType
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry

data class ChartData(
    val marketType: MarketType,
    val kStickEntryList: List<CandleEntry>,
    val maEntryList: List<Entry>?,
    val costPriceEntryList: List<Entry>,
    val volumeEntryList: List<BarEntry>,
    val volumeColorList: List<Int>,
    val buySellEntryList: List<Entry>,
    val maxValue: Int,
    val minValue: Int)
