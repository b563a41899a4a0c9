/* Stand-in for the backend2 client library's trial service: the trial usage the backend records per key. */
package com.privovio.backend2.trial.service

import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.base.network.ServiceCall

interface TrialWeb {
    suspend fun getQuotaTime(key: String): Result<QuotaTime>
    /** Reports [used] seconds of trial use under [key]. */
    suspend fun setQuotaTimeUse(key: String, used: Int): Result<Unit>
}

data class QuotaTime(val quota: Int?)

class TrialWebImpl(private val setting: Setting, private val gson: Gson) : TrialWeb {
    override suspend fun getQuotaTime(key: String): Result<QuotaTime> =
        ServiceCall.call(setting, "trial/quota", mapOf("key" to key))
            .mapCatching { gson.fromJson(it, QuotaTime::class.java) }

    override suspend fun setQuotaTimeUse(key: String, used: Int): Result<Unit> =
        ServiceCall.call(setting, "trial/usage", jsonBody = gson.toJson(mapOf("key" to key, "used" to used))).map { }
}
