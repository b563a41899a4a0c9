/*
 * Declares suspend calls that read the notification settings as a list and write a list back, both
 * wrapped in Result.
 */
package com.privovio.freeman.repository

import com.privovio.freeman.model.additionalinformation.message.NotificationSettingType
import kotlin.Result

interface NotificationRepository {

    suspend fun getNotificationSetting(): Result<List<NotificationSettingType>>

    suspend fun updateNotificationSetting(
        settingList: List<NotificationSettingType>
    ): Result<Unit>
}
