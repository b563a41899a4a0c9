/*
 * A chat participant's id, name and picture; userId reads the same value as senderId.
 */
package com.privovio.chat.model.variable

data class ChatUser(
    val senderId: Long,
    val userName: String? = null,
    val userImageUrl: String? = null
) {
    val userId: Long
        get() = senderId
}
