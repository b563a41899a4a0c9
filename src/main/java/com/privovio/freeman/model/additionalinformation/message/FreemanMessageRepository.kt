/*
 * Contract for fetching recent notification messages and streaming day and night session open
 * times.
 */
package com.privovio.freeman.model.additionalinformation.message

import io.reactivex.Flowable

interface FreemanMessageRepository {
    suspend fun getMessageList(openTime: Long): Result<List<FreemanMessage>>
    fun getDayOpenTime(): Flowable<Long>
    fun getNightOpenTime(): Flowable<Long>
}
