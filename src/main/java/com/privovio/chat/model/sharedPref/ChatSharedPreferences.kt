package com.privovio.chat.model.sharedPref

import android.content.Context

/**
 * Where each user stopped reading: the time and id of that message. Never read gives (0, -1).
 */
class ChatSharedPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("chat_room", Context.MODE_PRIVATE)

    fun getLatestReadInfo(userId: Long): HasReadInfo = HasReadInfo(
        preferences.getLong("read_time_$userId", 0L),
        preferences.getLong("read_message_$userId", -1L)
    )

    fun setLatestReadInfo(userId: Long, info: HasReadInfo) {
        preferences.edit()
            .putLong("read_time_$userId", info.timeStamp)
            .putLong("read_message_$userId", info.lastStopMessageId)
            .apply()
    }
}

data class HasReadInfo(val timeStamp: Long, val lastStopMessageId: Long)
