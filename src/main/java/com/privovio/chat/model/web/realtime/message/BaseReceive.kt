package com.privovio.chat.model.web.realtime.message

/**
 * One frame of the chat websocket, read by Gson. A message carries every field; a frame of type
 * "Reload" asks the client to join again.
 */
open class BaseReceive(
    val id: Long? = null,
    val chatroomId: Long? = null,
    val senderId: Long? = null,
    val type: String? = null,
    val content: Map<String, String>? = null,
    val timestamp: Long? = null
)
