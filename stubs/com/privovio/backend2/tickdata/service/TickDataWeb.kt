/* Stand-in for the backend2 client library's tickdata service: K-chart bars and moving averages from the backend. */
package com.privovio.backend2.tickdata.service

import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.base.network.ServiceCall
import com.privovio.backend2.tickdata.service.api.getmachartdata.MaDataItem

interface TickDataWeb {
    /** The moving averages of the last [count] bars at or before [date]. */
    suspend fun getMAData(date: Long, key: String, interval: Int, count: Int): Result<List<MaDataItem>>
    /** The last [take] bars at or before [until], ascending. */
    suspend fun getKChartData(until: Long, stockId: String, interval: Int, take: Int): Result<List<KChartDataItem>>
}

/** One bar; time in epoch ms, totalQuantity cumulative over the session. */
data class KChartDataItem(
    val time: Long?,
    val openPrice: Double?,
    val highestPrice: Double?,
    val lowestPrice: Double?,
    val closePrice: Double?,
    val totalQuantity: Long?
)

class TickDataWebImpl(private val setting: Setting, private val gson: Gson) : TickDataWeb {
    override suspend fun getMAData(date: Long, key: String, interval: Int, count: Int): Result<List<MaDataItem>> =
        ServiceCall.call(setting, "tickdata/ma", mapOf("key" to key, "interval" to interval, "until" to date, "take" to count))
            .mapCatching { gson.fromJson(it, Array<MaDataItem>::class.java).toList() }

    override suspend fun getKChartData(until: Long, stockId: String, interval: Int, take: Int): Result<List<KChartDataItem>> =
        ServiceCall.call(setting, "tickdata/kchart", mapOf("key" to stockId, "interval" to interval, "until" to until, "take" to take))
            .mapCatching { gson.fromJson(it, Array<KChartDataItem>::class.java).toList() }
}
