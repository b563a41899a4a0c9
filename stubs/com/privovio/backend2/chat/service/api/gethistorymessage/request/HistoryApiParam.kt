/* Stand-in for the backend2 client library's history request: the newest or the oldest messages of a range. */
package com.privovio.backend2.chat.service.api.gethistorymessage.request

sealed class HistoryApiParam(val keyword: String, val userId: Long, val fetchCount: Int) {
    class FromLatest(keyword: String, userId: Long, fetchCount: Int) : HistoryApiParam(keyword, userId, fetchCount)
    class FromOldest(keyword: String, userId: Long, fetchCount: Int) : HistoryApiParam(keyword, userId, fetchCount)
}
