/*
 * Declares suspend queries for MA data and KStickData history, each taking a date, key, interval
 * and count and returning a Result-wrapped list.
 */
package com.privovio.freeman.repository

import com.privovio.backend2.tickdata.service.api.getmachartdata.MaDataItem
import com.privovio.freeman.model.market.KStickData
import kotlin.Result

interface TickDataRepository {

    suspend fun getMAData(
        date: Long,
        key: String,
        interval: Int,
        count: Int
    ): Result<List<MaDataItem>>

    suspend fun getHistoryList(
        date: Long,
        key: String,
        interval: Int,
        count: Int
    ): Result<List<KStickData>>
}
