/*
 * Declares the chat room data operations that the view model uses, plus the listener that receives
 * live socket updates. Most calls return a Result, while connecting, disconnecting, cancelling and
 * saving the read position return nothing. The three getHistoryMessage overloads differ only in
 * which time bounds they set, and every list returned is the complete display list.
 */
package com.privovio.chat.model

import android.net.Uri
import androidx.collection.LongSparseArray
import com.privovio.backend2.chat.service.JoinRoomResult
import com.privovio.backend2.chat.service.UploadImageResult
import com.privovio.backend2.chat.service.api.gethistorymessage.request.HistoryApiParam
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.model.variable.ChatUser
import com.privovio.chat.model.variable.WebSocketState

/**
 * The chat room's data: every list it returns is the whole list to show, oldest first.
 */
internal interface IChatRoomModel {
    suspend fun getChatRoomInfo(): Result<JoinRoomResult>
    suspend fun connectWebSocket(listener: ChatRoomModelListener)
    suspend fun disconnectWebSocket(reason: String?)
    /**
     * No time bounds are set, so the page is chosen by param alone.
     */
    suspend fun getHistoryMessage(param: HistoryApiParam): Result<List<ChatMessage>>
    suspend fun getHistoryMessage(param: HistoryApiParam, time: Long, isStart: Boolean): Result<List<ChatMessage>>
    suspend fun getHistoryMessage(param: HistoryApiParam, startTime: Long, endTime: Long): Result<List<ChatMessage>>
    suspend fun getUnreadMessage(userId: Long, startTime: Long, endTime: Long): Result<List<ChatMessage>>
    suspend fun sendMessage(content: Content): Result<List<ChatMessage>>
    suspend fun uploadImage(imageUri: Uri): Result<UploadImageResult>
    suspend fun getTargetUserProfile(vararg userIds: Long): Result<Pair<Boolean, LongSparseArray<ChatUser>>>
    suspend fun reportSomeone(roomId: Long, userId: Long, messageId: Long, reason: String): Result<Unit>
    suspend fun getOGData(messageId: Long, urls: List<String>): Result<List<ChatMessage>>
    suspend fun getOnlineUserCount(roomId: Long): Result<Long>
    /** Keeps [message] as where the user stopped reading. */
    fun saveReadPosition(message: ChatMessage.ShowMessage)
    suspend fun cancelRemote()
}

/**
 * ChatRoomModel calls this from the websocket's callbacks, which run on OkHttp's threads and not
 * the main thread.
 */
internal interface ChatRoomModelListener {
    /**
     * Receives the whole display list, not just the newly arrived message.
     */
    fun onMessage(showMessages: List<ChatMessage>)
    fun onStateChange(state: WebSocketState)
}
