/* Stand-in for the backend2 client library's chat message as the server sends it. */
package com.privovio.backend2.chat.service.api.gethistorymessage.response

data class Message(
    val id: Long?,
    val chatroomId: Long?,
    val senderId: Long?,
    val type: String?,
    val content: Map<String, String>?,
    val timestamp: Long?
)
