package com.privovio.chat.viewmodel

import android.net.Uri
import androidx.collection.LongSparseArray
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.chat.service.api.gethistorymessage.request.HistoryApiParam
import com.privovio.backend2.chat.service.api.variable.Role
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.base.model.variable.MutableEvent
import com.privovio.chat.model.ChatPageLifecycleEventObserver
import com.privovio.chat.model.ChatPageView
import com.privovio.chat.model.ChatRoomModelListener
import com.privovio.chat.model.EventAdapter
import com.privovio.chat.model.IChatRoomModel
import com.privovio.chat.model.sharedPref.ChatSharedPreferences
import com.privovio.chat.model.sharedPref.HasReadInfo
import com.privovio.chat.model.utils.MessageBroadcast
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.model.variable.ChatRoomUIState
import com.privovio.chat.model.variable.ChatUser
import com.privovio.chat.model.variable.WebSocketState
import com.privovio.chat.model.variable.event.Send
import com.privovio.chat.stickers.model.StickerModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class ChatRoomViewModel(
    private val sharedPreferences: ChatSharedPreferences,
    private val roomId: Long,
    internal val operatorModel: IChatRoomModel,
    private val stickerModel: StickerModel
) : ViewModel(), ChatRoomModelListener {

    companion object {
        private val ONLINE_COUNT_POLLING_DELAY_TIME = TimeUnit.MINUTES.toMillis(5)
    }

    /**
     * Guards the three getHistoryMessage overloads so only one history request runs at a time. It
     * is set on the caller's thread and cleared inside the coroutine, hence volatile.
     */
    @Volatile
    private var isLoading = false
    private var pollingOnLineCountJob: Job? = null
    /**
     * Stays -1 until getChatRoomInfo succeeds, so history or unread requests made before then
     * carry -1.
     */
    internal var _userId: Long = -1
    val userId: Long
        get() = _userId
    /**
     * SimpleDateFormat keeps mutable state; it is only used inside viewModelScope.launch, which
     * runs on the main dispatcher.
     */
    internal val dateFormatter = SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN)

    val latestReadInfo: HasReadInfo
        get() = sharedPreferences.getLatestReadInfo(_userId)

    private val _error: MutableEvent<ServerException> by lazy {
        MutableEvent<ServerException>()
    }
    val error: LiveData<ServerException>
        get() = _error

    private val _hasLogin: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val hasLogin: LiveData<Boolean>
        get() = _hasLogin

    private val _hasRequestJoinTargetRoom: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val hasRequestJoinTargetRoom: LiveData<Boolean>
        get() = _hasRequestJoinTargetRoom

    private val _hasWebSocketConnected: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val hasWebSocketConnected: LiveData<Boolean>
        get() = _hasWebSocketConnected

    private val _messages: MutableLiveData<List<ChatMessage>> by lazy {
        MutableLiveData<List<ChatMessage>>()
    }
    val messages: LiveData<List<ChatMessage>>
        get() = _messages

    private val _allUsers: MutableLiveData<LongSparseArray<ChatUser>> by lazy {
        MutableLiveData<LongSparseArray<ChatUser>>(LongSparseArray())
    }
    /**
     * Each read builds a new mapped LiveData, so observers should read this once and keep the
     * result. The sparse array is cloned so the returned map shares nothing with the stored array.
     * A missing entry falls back to a bare ChatUser with that id.
     */
    val allUserMap: LiveData<Map<Long, ChatUser>>
        get() = Transformations.map(_allUsers) { sparseArray ->
            val newSparseArray = sparseArray.clone()
            (0 until newSparseArray.size())
                .map { index ->
                    val userId = newSparseArray.keyAt(index)
                    userId to (newSparseArray.get(userId) ?: ChatUser(userId))
                }
                .toMap()
        }

    private val _onLineUserCount: MutableLiveData<Long> by lazy {
        MutableLiveData<Long>()
    }
    val onLineUserCount: LiveData<Long>
        get() = _onLineUserCount

    private val _isUploading: MutableEvent<Boolean> by lazy {
        MutableEvent<Boolean>()
    }
    val isUploading: LiveData<Boolean>
        get() = _isUploading

    internal val _topMessageTimeText: MutableLiveData<String> by lazy { MutableLiveData("") }
    val topMessageTimeText: LiveData<String>
        get() = _topMessageTimeText

    private val _userRole: MutableLiveData<Role> by lazy {
        MutableLiveData<Role>()
    }
    /**
     * Transformations.map emits nothing until a role is set, which happens only after login
     * succeeds.
     */
    val hasAuthToSendMessage: LiveData<Boolean>
        get() = Transformations.map(_userRole) { role ->
            role != Role.LIMIT
        }
    /**
     * Before any role is set the value is null, so this reads false.
     */
    val isLimit: Boolean
        get() = _userRole.value == Role.LIMIT

    internal val _isNeedToShowSticker: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val isNeedToShowSticker: LiveData<Boolean>
        get() = _isNeedToShowSticker

    private val _uiState: MutableLiveData<ChatRoomUIState> by lazy {
        MutableLiveData<ChatRoomUIState>()
    }
    val uiState: LiveData<ChatRoomUIState>
        get() = _uiState

    /**
     * 初始化各種設定
     */
    fun connectWebSocket() {
        _uiState.value = ChatRoomUIState.Loading
        viewModelScope.launch {
            operatorModel.getChatRoomInfo().onFailure { throwable ->
                throwable.printStackTrace()
                _hasLogin.value = false
                // Null means no connection state has been reported yet, so disconnect only when a
                // connection is known to be open.
                _hasWebSocketConnected.value?.let { hasWebSocketConnected ->
                    if (hasWebSocketConnected) {
                        operatorModel.disconnectWebSocket("Login Failed")
                    }
                }
                _uiState.value = ChatRoomUIState.Error(throwable.message ?: "")
            }.onSuccess { result ->
                _userId = result.userProfile.id
                _hasLogin.value = true
                _userRole.value = result.role

                // Only ever set to true here; a later result without the flag does not reset it.
                if (result.hasRequestJoinTargetRoom) {
                    _hasRequestJoinTargetRoom.value = true
                }

                // This ViewModel is passed as the listener, so socket events arrive through
                // onMessage and onStateChange.
                operatorModel.connectWebSocket(this@ChatRoomViewModel)

                _uiState.value = ChatRoomUIState.Success()
            }
        }
    }

    /**
     * 歷史聊天訊息
     *
     * @param fetchCount 每次取得的量
     * @param isFromLatest 預設為true，true from the newest；false from the oldest
     */
    fun getHistoryMessage(
        fetchCount: Int,
        isFromLatest: Boolean = true
    ) {
        // A call made while a request is in flight is dropped silently rather than queued.
        if (isLoading) {
            return
        }

        isLoading = true
        viewModelScope.launch {
            val historyApiParam = if (isFromLatest.not()) {
                HistoryApiParam.FromOldest("", _userId, fetchCount)
            } else {
                HistoryApiParam.FromLatest("", _userId, fetchCount)
            }
            operatorModel.getHistoryMessage(historyApiParam)
                .onSuccess { historyMessages ->
                    setShowMessageValue(historyMessages)
                }.onFailure { throwable ->
                    onError(throwable)
                }
            // Cleared after both success and failure, so the next page can be requested.
            isLoading = false
        }
    }

    /**
     * 歷史聊天訊息
     *
     * @param fetchCount 每次取得的量
     * @param time 時間，timestamp
     * @param isStart true，開始數的邊界為 [time]；false, 結束數的邊界 [time]
     * @param isFromLatest 預設為true，true from the newest；false from the oldest
     */
    fun getHistoryMessage(
        fetchCount: Int,
        time: Long,
        isStart: Boolean,
        isFromLatest: Boolean = true
    ) {
        if (isLoading) {
            return
        }

        isLoading = true
        viewModelScope.launch {
            val historyApiParam = if (isFromLatest.not()) {
                HistoryApiParam.FromOldest("", _userId, fetchCount)
            } else {
                HistoryApiParam.FromLatest("", _userId, fetchCount)
            }
            operatorModel.getHistoryMessage(historyApiParam, time, isStart)
                .onSuccess { historyMessages ->
                    setShowMessageValue(historyMessages)
                }.onFailure { throwable ->
                    onError(throwable)
                }
            isLoading = false
        }
    }

    /**
     * 歷史聊天訊息
     *
     * @param fetchCount 每次取得的量
     * @param startTime 開始時間，timestamp
     * @param endTime 結束時間，timestamp
     * @param isFromLatest 預設為true，true from the newest；false from the oldest
     */
    fun getHistoryMessage(
        fetchCount: Int,
        startTime: Long,
        endTime: Long,
        isFromLatest: Boolean = true
    ) {
        if (isLoading) {
            return
        }

        isLoading = true
        viewModelScope.launch {
            val historyApiParam = if (isFromLatest.not()) {
                HistoryApiParam.FromOldest("", _userId, fetchCount)
            } else {
                HistoryApiParam.FromLatest("", _userId, fetchCount)
            }
            operatorModel.getHistoryMessage(historyApiParam, startTime, endTime)
                .onSuccess { historyMessages ->
                    setShowMessageValue(historyMessages)
                }.onFailure { throwable ->
                    onError(throwable)
                }
            isLoading = false
        }
    }

    /**
     * 傳送訊息
     *
     * @param content 訊息內容
     */
    fun sendMessage(content: Content) {
        // Runs off the main thread; onError hops back to viewModelScope before touching LiveData.
        viewModelScope.launch(Dispatchers.IO) {
            operatorModel.sendMessage(content)
                .onFailure { throwable ->
                    onError(throwable)
                }
        }
    }

    /**
     * 上傳圖片並發送
     *
     * @param imageUri 圖片路徑
     */
    fun uploadImage(imageUri: Uri) {
        viewModelScope.launch {
            // Raised before the upload and lowered after it whatever the outcome. sendMessage
            // starts its own coroutine, so the flag drops before the message send finishes.
            _isUploading.value = true
            operatorModel.uploadImage(imageUri)
                .onSuccess { uploadImageResult ->
                    EventAdapter.logEvent(Send.image())
                    val (width, height) = uploadImageResult.widthHeightPair
                    sendMessage(
                        Content.Image(
                            uploadImageResult.imageUrl,
                            uploadImageResult.thumbnailUrl,
                            width,
                            height
                        )
                    )
                }.onFailure { throwable ->
                    onError(throwable)
                }
            _isUploading.value = false
        }
    }

    /**
     * 取得目標聊天室的人物資訊
     */
    fun getTargetUserProfile(vararg userIds: Long) {
        // An empty vararg would be a request with no ids, so it is skipped.
        if (userIds.isEmpty()) {
            return
        }

        viewModelScope.launch {
            operatorModel.getTargetUserProfile(*userIds)
                .onSuccess { (isSuccess, newUserSparseArray) ->
                    if (isSuccess) {
                        // Replaces the whole user array rather than merging, and only when the
                        // result reports success.
                        _allUsers.value = newUserSparseArray
                    }
                }.onFailure { throwable ->
                    onError(throwable)
                }
        }
    }

    /**
     * 檢舉
     */
    fun reportSomeone(userId: Long, messageId: Long, reason: String) {
        viewModelScope.launch {
            operatorModel.reportSomeone(roomId, userId, messageId, reason)
        }
    }

    /**
     * 加入Lifecycle監聽器
     *
     * @param lifecycleOwner 生命週期擁有者
     * @param view 聊天頁面
     */
    fun addLifecycleObserver(
        lifecycleOwner: LifecycleOwner,
        view: ChatPageView
    ) {
        lifecycleOwner.lifecycle.addObserver(
            ChatPageLifecycleEventObserver(
                view,
                operatorModel
            )
        )
    }

    /**
     * 更新畫面上方顯示的訊息日期
     */
    fun changeMessageTime(message: ChatMessage) {
        viewModelScope.launch {
            // Setting the value inside the coroutine lets callers on any thread update the date
            // text.
            _topMessageTimeText.value = dateFormatter.format(message.createTime)
        }
    }

    /**
     * 取得OG資料
     *
     * @param urls URL網址
     * @param messageId 聊天室訊息id
     */
    fun getOgData(urls: List<String>, messageId: Long) {
        viewModelScope.launch {
            operatorModel.getOGData(messageId, urls).onSuccess {
                setShowMessageValue(it)
            }.onFailure {
                onError(it)
            }
        }
    }

    /**
     * 輪詢聊天室人數
     *
     * 單例
     */
    private fun pollingOnlineCount() {
        // Cancelling the previous job keeps a single polling loop, even though every WebSocket
        // Open calls this.
        pollingOnLineCountJob?.cancel()
        pollingOnLineCountJob = viewModelScope.launch {
            // Polls right away, then every 5 minutes (300 000 ms). Cancelling the job makes delay
            // throw, which ends the loop.
            do {
                operatorModel.getOnlineUserCount(roomId).onSuccess {
                    _onLineUserCount.value = it
                }.onFailure {
                    onError(it)
                }
                delay(ONLINE_COUNT_POLLING_DELAY_TIME)
            } while (isActive)
        }
    }

    /**
     * Only ServerException reaches the error LiveData; any other failure is just printed. The
     * launch moves the LiveData write onto the main dispatcher.
     */
    private fun onError(t: Throwable) {
        viewModelScope.launch {
            when (t) {
                is ServerException -> {
                    _error.value = t
                }
                else -> {
                    t.printStackTrace()
                }
            }
        }
    }

    /**
     * 聊天室訊息更新
     *
     * @param showMessages 需要顯示在畫面上顯示的聊天訊息
     */
    override fun onMessage(showMessages: List<ChatMessage>) {
        viewModelScope.launch {
            setShowMessageValue(showMessages)
        }
    }

    /**
     * WebSocket 連線狀態
     *
     * @param state WS狀態
     */
    override fun onStateChange(state: WebSocketState) {
        viewModelScope.launch {
            when (state) {
                is WebSocketState.Open -> {
                    _hasWebSocketConnected.value = true
                    // 取得未讀訊息
                    val startTime = latestReadInfo.timeStamp
                    val endTime =
                        Calendar.getInstance(Locale.TAIWAN).timeInMillis
                    operatorModel.getUnreadMessage(_userId, startTime, endTime)
                        .onSuccess { unreadMessage ->
                            setShowMessageValue(unreadMessage)
                        }.onFailure { throwable ->
                            onError(throwable)
                        }
                    // Polling starts only once the socket is open.
                    pollingOnlineCount()
                }
                is WebSocketState.Close.Complete -> {
                }
                is WebSocketState.Close.Failure -> {
                    _hasWebSocketConnected.value = false
                }
                is WebSocketState.Reload -> {
                    // A reload request reconnects with no disconnect reason.
                    reconnectToChatRoom(null)
                }
                else -> {}
            }
        }
    }

    /**
     * 設定要顯示的訊息並透過 [MessageBroadcast] 廣播
     *
     * @param messages 聊天訊息
     */
    private fun setShowMessageValue(messages: List<ChatMessage>) {
        // Set directly, so this must be called on the main thread. The broadcast runs in its own
        // coroutine because sending on the channel can suspend.
        _messages.value = messages
        viewModelScope.launch {
            MessageBroadcast.channel.send(messages)
        }
    }

    /**
     * 重新連線聊天室
     *
     * @param reason 斷線原因
     */
    fun reconnectToChatRoom(reason: String?) {
        viewModelScope.launch {
            // Disconnects first so the new connection does not overlap the old one.
            operatorModel.disconnectWebSocket(reason)
            connectWebSocket()
        }
    }

    /**
     * 是否需要展示表情貼圖
     *
     * @param isNeed 是/否
     */
    fun setIsNeedToShowSticker(isNeed: Boolean) {
        viewModelScope.launch {
            _isNeedToShowSticker.value = isNeed
        }
    }

    override fun onCleared() {
        // viewModelScope is already cancelled once onCleared runs, so the remote cancel is
        // launched in GlobalScope to make sure it still runs.
        GlobalScope.launch {
            operatorModel.cancelRemote()
        }
        stickerModel.releaseCache()
        super.onCleared()
    }
}
