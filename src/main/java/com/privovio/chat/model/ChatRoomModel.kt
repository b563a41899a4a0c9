/*
 * Backs one chat room. It joins the room through the service, fetches history and unread pages,
 * sends and uploads, and keeps every received message in a map by id. Every path that yields
 * messages runs them through merge, which stores them and rebuilds the whole display list, so
 * callers get the full list and not a delta. Network work goes through call, which runs on the IO
 * dispatcher and turns exceptions into a failed Result. getChatRoomInfo has to succeed first,
 * because userId stays -1 until then and the socket URL, sendMessage and saveReadPosition all
 * depend on it.
 */
package com.privovio.chat.model

import android.content.Context
import android.net.Uri
import androidx.collection.LongSparseArray
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.chat.service.ChatRoomService
import com.privovio.backend2.chat.service.JoinRoomParam
import com.privovio.backend2.chat.service.JoinRoomResult
import com.privovio.backend2.chat.service.ReportParam
import com.privovio.backend2.chat.service.SendMessageParam
import com.privovio.backend2.chat.service.UploadImageResult
import com.privovio.backend2.chat.service.api.gethistorymessage.request.HistoryApiParam
import com.privovio.backend2.chat.service.api.gethistorymessage.response.Message
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.model.cache.OGCache
import com.privovio.chat.model.sharedPref.ChatSharedPreferences
import com.privovio.chat.model.sharedPref.HasReadInfo
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.model.variable.ChatUser
import com.privovio.chat.model.variable.OG
import com.privovio.chat.model.variable.WebSocketState
import com.privovio.chat.model.web.realtime.ChatWebSocketClient
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

/**
 * Keeps the room's messages by id and turns them into the list to show: oldest first, a day
 * divider before each day and one unread divider before the first message after the last read one.
 */
internal class ChatRoomModel(
    private val roomId: Long,
    private val nickName: String?,
    private val headImagePath: String?,
    private val token: String?,
    private val context: Context,
    private val service: ChatRoomService,
    private val webSocketClient: ChatWebSocketClient,
    private val parser: ShowMessageParser,
    private val sharedPreferences: ChatSharedPreferences
) : IChatRoomModel {

    companion object {
        /** An unread fetch brings at most this many of the newest messages. */
        private const val UNREAD_FETCH_LIMIT = 50
    }

    /**
     * Guarded by synchronizing on itself, since merge and getOGData change it from IO threads.
     * unreadAfter is also written under this lock.
     */
    private val messages = HashMap<Long, ChatMessage.ShowMessage>()
    /**
     * Profiles fetched so far. getTargetUserProfile hands out a clone, so callers never hold the
     * live array.
     */
    private val users = LongSparseArray<ChatUser>()
    /**
     * Formats the day key for dividers in the device's default time zone. It is used only inside
     * merge's lock, which matters because SimpleDateFormat keeps mutable state.
     */
    private val dayFormat = SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN)
    /**
     * Time of the last read message; the first message newer than this gets the unread divider. It
     * stays null until getUnreadMessage receives a positive start time.
     */
    private var unreadAfter: Long? = null
    /**
     * -1 means the room has not been joined yet; getChatRoomInfo sets the real id.
     */
    private var userId = -1L

    /**
     * Retrofit HTTP errors become a ServerException carrying the status code and the error body
     * text, falling back to the exception's message. Any other Exception fails the Result
     * unchanged.
     */
    private suspend fun <T> call(block: suspend () -> T): Result<T> = withContext(Dispatchers.IO) {
        try {
            Result.success(block())
        } catch (e: HttpException) {
            Result.failure(ServerException(e.code(), e.response()?.errorBody()?.string() ?: e.message()))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getChatRoomInfo(): Result<JoinRoomResult> = call {
        service.joinRoom(roomId, JoinRoomParam(token, nickName, headImagePath)).also {
            // The user's id from the join answer is kept here; later sends, the socket query and
            // saved read positions all use it.
            userId = it.userProfile.id
        }
    }

    override suspend fun connectWebSocket(listener: ChatRoomModelListener) {
        webSocketClient.connect(roomId, userId, onReceive = { receive ->
            if (receive.type == "Reload") {
                listener.onStateChange(WebSocketState.Reload)
            } else {
                parser.parse(receive)?.let { listener.onMessage(merge(listOf(it))) }
            }
        }, onState = listener::onStateChange)
    }

    override suspend fun disconnectWebSocket(reason: String?) {
        webSocketClient.close(reason)
    }

    override suspend fun getHistoryMessage(param: HistoryApiParam) = fetch(param, null, null)

    /**
     * isStart decides whether time bounds the start or the end of the range; the other bound stays
     * open.
     */
    override suspend fun getHistoryMessage(param: HistoryApiParam, time: Long, isStart: Boolean) =
        if (isStart) fetch(param, time, null) else fetch(param, null, time)

    override suspend fun getHistoryMessage(param: HistoryApiParam, startTime: Long, endTime: Long) =
        fetch(param, startTime, endTime)

    /**
     * Whether the request starts from the newest message is passed as a flag. Messages the parser
     * rejects are dropped before merging.
     */
    private suspend fun fetch(param: HistoryApiParam, start: Long?, end: Long?) = call {
        val history = service.getHistoryMessage(
            roomId, param.userId, param.fetchCount,
            param is HistoryApiParam.FromLatest, start, end
        )
        merge(history.mapNotNull { parser.parse(it) })
    }

    override suspend fun getUnreadMessage(userId: Long, startTime: Long, endTime: Long) = call {
        // Nothing read yet gives no divider and only the newest page.
        val start = startTime.takeIf { it > 0 }
        // Written under the messages lock because merge reads it there.
        if (start != null) synchronized(messages) { unreadAfter = start }
        // Asks for up to 50 messages, counted from the newest, between start and endTime.
        val unread = service.getHistoryMessage(roomId, userId, UNREAD_FETCH_LIMIT, true, start, endTime)
        merge(unread.mapNotNull { parser.parse(it) })
    }

    override suspend fun sendMessage(content: Content) = call {
        // Before getChatRoomInfo has set the user id, this fails the Result with
        // IllegalStateException.
        check(userId != -1L) { "Not in the chat room" }
        // The content goes out as its type string and flat map. merge keys by id, so if the same
        // message later arrives over the socket with the same id, it replaces this entry rather
        // than adding a second row.
        val message: Message = service.sendMessage(roomId, SendMessageParam(userId, content.type, content.toMap()))
        merge(listOfNotNull(parser.parse(message)))
    }

    override suspend fun uploadImage(imageUri: Uri) = call<UploadImageResult> {
        // The whole picture is read into memory. A URI that cannot be opened fails the Result with
        // IllegalArgumentException.
        val bytes = context.contentResolver.openInputStream(imageUri)?.use { it.readBytes() }
            ?: throw IllegalArgumentException("Cannot read $imageUri")
        service.uploadImage(
            MultipartBody.Part.createFormData("image", "image", bytes.toRequestBody("image/*".toMediaType()))
        )
    }

    override suspend fun getTargetUserProfile(vararg userIds: Long) = call {
        // Ids are sent as one comma-separated string, so 3 and 7 give "3,7". Each answer is
        // stored, so the returned array also keeps users from earlier calls.
        service.getUsers(userIds.joinToString(",")).forEach {
            synchronized(users) { users.put(it.id, ChatUser(it.id, it.nickName, it.headImagePath)) }
        }
        // The Boolean is always true here. The clone is taken under the lock, so the caller gets a
        // snapshot.
        true to synchronized(users) { users.clone() }
    }

    override suspend fun reportSomeone(roomId: Long, userId: Long, messageId: Long, reason: String) = call {
        // The answer is closed at once; only whether the call throws matters.
        service.report(roomId, ReportParam(userId, messageId, reason)).close()
    }

    override suspend fun getOGData(messageId: Long, urls: List<String>) = call {
        // Each URL is taken from the process-wide cache, or fetched and then cached. An HTTP error
        // drops just that URL, while any other error fails the whole call.
        val ogCollection = urls.mapNotNull { url ->
            OGCache.get(url) ?: try {
                service.getOg(url).let { OG(url, it.title, it.description, it.imageUrl) }.also { OGCache.put(it) }
            } catch (e: HttpException) {
                null
            }
        }
        // An unknown message id leaves the map unchanged. Calling merge with no new messages then
        // simply rebuilds the list with the previews attached.
        synchronized(messages) {
            messages[messageId]?.let { message ->
                messages[messageId] = (message as ChatMessage.ShowMessage.UnRead).copy(ogCollection = ogCollection)
            }
        }
        merge(emptyList())
    }

    override suspend fun getOnlineUserCount(roomId: Long) = call { service.getOnlineCount(roomId).count }

    /**
     * Runs on the caller's thread and returns no Result. It does nothing until the room has been
     * joined.
     */
    override fun saveReadPosition(message: ChatMessage.ShowMessage) {
        if (userId != -1L) {
            sharedPreferences.setLatestReadInfo(userId, HasReadInfo(message.timestamp, message.id))
        }
    }

    override suspend fun cancelRemote() {
        // Same as disconnectWebSocket, but with no reason.
        webSocketClient.close(null)
    }

    /**
     * Adds [newMessages] (a message already held keeps its link previews) and returns the whole list.
     */
    private fun merge(newMessages: List<ChatMessage.ShowMessage>): List<ChatMessage> = synchronized(messages) {
        // A new copy of a held message takes over the held previews. This way a history or socket
        // copy never wipes out previews already fetched by getOGData.
        newMessages.forEach { message ->
            val held = messages[message.id]
            messages[message.id] = if (held != null && message is ChatMessage.ShowMessage.UnRead) {
                message.copy(ogCollection = held.ogCollection)
            } else {
                message
            }
        }
        // The list is rebuilt from every held message on each call, so its cost grows with the
        // room's history.
        val list = ArrayList<ChatMessage>()
        var lastDay: String? = null
        var unreadShown = false
        // Sorted by time with ties broken by id, so messages with equal timestamps keep a stable
        // order.
        messages.values.sortedWith(compareBy({ it.timestamp }, { it.id })).forEach { message ->
            val day = dayFormat.format(message.timestamp)
            // Example: messages at 23:59 on one day and 00:01 the next each get their own divider,
            // while two messages on the same day share one.
            if (day != lastDay) {
                list += ChatMessage.MessageDayDivider(day, message.timestamp)
                lastDay = day
            }
            val after = unreadAfter
            // Only the first message strictly newer than unreadAfter gets the divider. A message
            // at exactly the read time counts as read.
            if (!unreadShown && after != null && message.timestamp > after) {
                list += ChatMessage.UnReadDivider(message.timestamp)
                unreadShown = true
            }
            list += message
        }
        list
    }
}
