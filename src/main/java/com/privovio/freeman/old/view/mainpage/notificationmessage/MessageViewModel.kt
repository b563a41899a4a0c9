/*
 * Loads notification messages and publishes those matching the current market type. getUserSetting
 * fetches notification settings, and only on success starts watching the day and night open times.
 * Whenever either time emits, the earlier of the two is used to refetch messages. The result
 * replaces the cache and is filtered and sorted for display. Any failure is sent to the one-shot
 * error event.
 */
package com.privovio.freeman.old.view.mainpage.notificationmessage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.freeman.TXF1PM_KEY
import com.privovio.freeman.TXF1_KEY
import com.privovio.freeman.model.additionalinformation.message.FreemanMessage
import com.privovio.freeman.model.additionalinformation.message.FreemanMessageRepository
import com.privovio.freeman.model.additionalinformation.message.NotificationSettingType
import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.repository.NotificationRepository
import com.privovio.freeman.repository.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import kotlinx.coroutines.launch

class MessageViewModel(
    private val freemanMessageRepository: FreemanMessageRepository,
    private val notificationRepository: NotificationRepository
) : ViewModel() {

    /**
     * Holds the open-time subscription so onCleared can dispose it.
     */
    private val disposable by lazy { CompositeDisposable() }

    /**
     * Changing this does not refilter right away; it applies from the next message fetch.
     */
    private var marketType: MarketType = MarketType.Day

    /**
     * Full unfiltered result of the latest successful fetch.
     */
    private val cacheList = mutableListOf<FreemanMessage>()

    private val _messageList = MutableLiveData<List<FreemanMessage>>()
    val messageList: LiveData<List<FreemanMessage>> = _messageList

    private val _error = SingleLiveEvent<String>()
    val error: LiveData<String> = _error

    private fun init() {
        disposable.add(
            Flowables.combineLatest(
                freemanMessageRepository.getDayOpenTime(),
                freemanMessageRepository.getNightOpenTime()
            ) { dayOpenTime, nightOpenTime -> minOf(dayOpenTime, nightOpenTime) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dateTime ->
                    viewModelScope.launch {
                        freemanMessageRepository.getMessageList(dateTime).onSuccess { newList ->
                            cacheList.clear()
                            cacheList.addAll(newList)
                            val showList = getShowMessageList(cacheList, marketType)
                            _messageList.value = showList
                        }.onFailure {
                            _error.value = it.message
                        }
                    }
                }
        )
    }

    fun getUserSetting() {
        viewModelScope.launch {
            notificationRepository.getNotificationSetting().onSuccess {
                // Each successful call adds another open-time subscription to the disposable.
                init()
            }.onFailure {
                _error.value = it.message
            }
        }
    }

    fun setMarketType(marketType: MarketType) {
        this.marketType = marketType
    }

    private fun getShowMessageList(messageList: List<FreemanMessage>, marketType: MarketType): List<FreemanMessage> {
        // Day selects TXF1_KEY; any other market type selects TXF1PM_KEY.
        val commKey = if (marketType == MarketType.Day) TXF1_KEY else TXF1PM_KEY
        return messageList
            .filter { it.commKey == commKey }
            .filter {
                // If MAIN is switched off, every message is dropped. Otherwise a message stays
                // only if its settingId matches a type with isNeedPush set. An unknown settingId
                // yields false.
                return@filter if (NotificationSettingType.MAIN.isNeedPush) {
                    NotificationSettingType.values().find { type -> type.settingId == it.settingId }?.isNeedPush ?: false
                } else {
                    false
                }
            }.sortedByDescending { it.triggerTime }
    }

    override fun onCleared() {
        // Disposes the open-time subscriptions; coroutines in viewModelScope are cancelled by the
        // ViewModel itself.
        disposable.clear()
        super.onCleared()
    }

}
