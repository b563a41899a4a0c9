/*
 * Fetches MA data and candle history from TickDataWeb; history is filtered, converted to
 * KStickData and cached in memory per request. A cached non-empty list skips the network call,
 * while failures from the fetch or the conversion return a failed Result and leave the cache
 * untouched.
 */
package com.privovio.freeman.repository

import com.privovio.backend2.tickdata.service.TickDataWeb
import com.privovio.backend2.tickdata.service.api.getmachartdata.MaDataItem
import com.privovio.freeman.model.market.KStickData
import kotlin.Result

class TickDataRepositoryImpl(
    private val tickDataWeb: TickDataWeb
) : TickDataRepository {

    /**
     * Keyed by stock key, date, interval and count.
     */
    private val cacheMap = mutableMapOf<String, List<KStickData>>()

    override suspend fun getMAData(
        date: Long,
        key: String,
        interval: Int,
        count: Int
    ): Result<List<MaDataItem>> {
        // Passed straight through with no caching or dispatcher switch.
        return tickDataWeb.getMAData(date, key, interval, count)
    }

    override suspend fun getHistoryList(
        date: Long,
        key: String,
        interval: Int,
        count: Int
    ): Result<List<KStickData>> {
        // A non-empty cached list of the same request is returned. An empty one triggers a
        // refetch.
        val cacheKey = "$key/$date/$interval/$count"
        cacheMap[cacheKey]?.let {
            if(it.isNotEmpty()) return Result.success(it)
        }
        val getKChartDataResult = tickDataWeb.getKChartData(
            until = date,
            stockId = key,
            interval = interval,
            take = count
        )
        // A failed fetch is returned as is, before any conversion or caching.
        getKChartDataResult.exceptionOrNull()?.let { return Result.failure(it) }
        return runCatching {
            getKChartDataResult.getOrThrow().filter { // 濾除沒有交易資料時的資料
                it.totalQuantity != 0L
            }.let { dataItemList ->
                dataItemList.mapIndexedNotNull { index, dataItem ->
                    // 以前一筆的累計成交量算出此筆成交量
                    val beforeDataValue = dataItemList.getOrNull(index - 1)?.totalQuantity

                    // Any missing price, total quantity or time drops the item, and a null total
                    // kept by the filter makes the next item count from 0.
                    KStickData(
                        closePr = dataItem.closePrice?.toInt() ?: return@mapIndexedNotNull null,
                        openPr = dataItem.openPrice?.toInt() ?: return@mapIndexedNotNull null,
                        highPr = dataItem.highestPrice?.toInt() ?: return@mapIndexedNotNull null,
                        lowPr = dataItem.lowestPrice?.toInt() ?: return@mapIndexedNotNull null,
                        tickQty = ((dataItem.totalQuantity ?: return@mapIndexedNotNull null) - (beforeDataValue ?: 0L)).toInt(),
                        timeTick = dataItem.time ?: return@mapIndexedNotNull null
                    )
                }
            }.also { kStickDataList ->
                if (cacheMap[cacheKey].isNullOrEmpty()) {
                    // Only the first non-empty result per request is kept; later fetches never
                    // overwrite it.
                    cacheMap[cacheKey] = kStickDataList
                }
            }
        }
    }
}
