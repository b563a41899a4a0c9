/*
 * Reads and writes notification settings through Notification2Web, running both calls on the
 * provider's io dispatcher. Reading converts each returned body into a setting type, and writing
 * turns each setting into a PushSetting and sends them all in one request whose Result is returned
 * as is.
 */
package com.privovio.freeman.repository

import com.privovio.backend2.base.model.dispatcher.DefaultDispatcherProvider
import com.privovio.backend2.base.model.dispatcher.DispatcherProvider
import com.privovio.backend2.notification2.service.Notification2Web
import com.privovio.backend2.notification2.service.api.updatebranchfcmlistrequestbody.PushSetting
import com.privovio.freeman.model.additionalinformation.message.NotificationSettingType
import kotlin.Result
import kotlinx.coroutines.withContext

class NotificationRepositoryImpl(
    private val notification2Web: Notification2Web,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider()
) : NotificationRepository {

    override suspend fun getNotificationSetting(): Result<List<NotificationSettingType>> {
        return withContext(dispatcher.io()) {
            val settingListResult =  notification2Web.getBranchFcm()
            settingListResult.fold(
                onSuccess = { bodyList ->
                    runCatching {
                        bodyList.mapNotNull { body ->
                            NotificationSettingType.getSettingType(body)
                        }
                    }
                },
                onFailure = {
                    Result.failure(it)
                }
            )
        }
    }

    override suspend fun updateNotificationSetting(
        settingList: List<NotificationSettingType>
    ): Result<Unit> {
        return withContext(dispatcher.io()) {
            val params = settingList.map {
                PushSetting(it.isNeedPush, it.settingId)
            }
            notification2Web.updateBranchFcmMultipleSettings(params)
        }
    }
}
