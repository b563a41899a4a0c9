/*
 * Sends the chosen notification settings to NotificationRepository in a coroutine and reports a
 * successful update to the screen as a Unit event; a failed result emits nothing, so the screen
 * stays where it is.
 */
package com.privovio.freeman.old.view.mainpage.notificationsetting

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.freeman.model.additionalinformation.message.NotificationSettingType
import com.privovio.freeman.repository.NotificationRepository
import com.privovio.freeman.repository.SingleLiveEvent
import kotlinx.coroutines.launch

class NotificationSettingViewModel(private val notificationRepository: NotificationRepository) :
    ViewModel() {

    private val _updateSuccessEvent = SingleLiveEvent<Unit>()
    val updateSuccessEvent: LiveData<Unit>
        get() = _updateSuccessEvent

    fun updateNotificationSetting(settingList: List<NotificationSettingType>) {
        // viewModelScope cancels the call when this view model is cleared and runs on the main
        // dispatcher, which is why value can be set directly below.
        viewModelScope.launch {
            val result = notificationRepository.updateNotificationSetting(settingList)
            if (result.isSuccess) {
                _updateSuccessEvent.value = Unit
            }
        }
    }
}
