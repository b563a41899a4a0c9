/* Stand-in for the maker's push library (com.privovio.notify_library): the data payload of a push; missing fields are ""/0. */
package com.privovio.notify_library.variable

class CommonNotification(
    val title: String = "",
    val message: String = "",
    val sound: String = "",
    val parameter: String = "",
    val commonTargetType: Int = 0,
    val commonParameter: String = "",
    val sn: Long = 0L
) {
    companion object {
        fun create(data: Map<String, String>) = CommonNotification(
            title = data["title"].orEmpty(),
            message = data["message"].orEmpty(),
            sound = data["sound"].orEmpty(),
            parameter = data["parameter"].orEmpty(),
            commonTargetType = data["commonTargetType"]?.toIntOrNull() ?: 0,
            commonParameter = data["commonParameter"].orEmpty(),
            sn = data["sn"]?.toLongOrNull() ?: 0L
        )
    }
}
