package com.privovio.chat.model.localdb.hassend

/**
 * A message this device sent.
 */
data class LocalMessage(
    val id: Long,
    val chatroomId: Long,
    val senderId: Long,
    val type: String,
    val content: Map<String, String>?,
    val timestamp: Long
)
