/* Stand-in for the backend2 client library's notification2 service: the push switches and push history on the backend. */
package com.privovio.backend2.notification2.service

import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.base.network.ServiceCall
import com.privovio.backend2.notification2.service.api.getbranchfcm.BranchSettingRequestBody
import com.privovio.backend2.notification2.service.api.updatebranchfcmlistrequestbody.PushSetting

interface Notification2Web {
    suspend fun updateMainFcm(isNeedPush: Boolean): Result<Unit>
    suspend fun getBranchFcm(): Result<List<BranchSettingRequestBody>>
    suspend fun updateBranchFcmMultipleSettings(settings: List<PushSetting>): Result<Unit>
    /** The newest [take] pushes; each one's "parameter" JSON is read as [parameterClass]. */
    suspend fun <T> getNotifyHistory(take: Int, parameterClass: Class<T>): Result<List<NotifyHistory<T>>>
}

/** createTime is in epoch seconds. */
data class NotifyHistory<T>(val createTime: Long?, val body: String?, val parameter: T?)

class Notification2WebImpl(private val setting: Setting, private val gson: Gson) : Notification2Web {
    private class HistoryItem(val createTime: Long?, val body: String?, val parameter: String?)

    override suspend fun updateMainFcm(isNeedPush: Boolean): Result<Unit> =
        ServiceCall.call(setting, "notification2/main", jsonBody = gson.toJson(mapOf("isNeedPush" to isNeedPush)))
            .map { }

    override suspend fun getBranchFcm(): Result<List<BranchSettingRequestBody>> =
        ServiceCall.call(setting, "notification2/branch")
            .mapCatching { gson.fromJson(it, Array<BranchSettingRequestBody>::class.java).toList() }

    override suspend fun updateBranchFcmMultipleSettings(settings: List<PushSetting>): Result<Unit> =
        ServiceCall.call(setting, "notification2/branch", jsonBody = gson.toJson(settings)).map { }

    override suspend fun <T> getNotifyHistory(take: Int, parameterClass: Class<T>): Result<List<NotifyHistory<T>>> =
        ServiceCall.call(setting, "notification2/history", mapOf("take" to take)).mapCatching { text ->
            gson.fromJson(text, Array<HistoryItem>::class.java).map {
                NotifyHistory(it.createTime, it.body, it.parameter?.let { p -> gson.fromJson(p, parameterClass) })
            }
        }
}
