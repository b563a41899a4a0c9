/* Stand-in for the backend2 client library's common service: web sign-in tokens and serial-number redemption. */
package com.privovio.backend2.common.service

import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.base.network.ServiceCall

interface CommonWeb {
    /** A one-time token that signs the member in on the backend's web pages. */
    suspend fun getAccessToken(): Result<AccessToken>
    suspend fun invocationSerialNumber(serialNum: String): Result<SerialNumberInvocation>
}

data class AccessToken(val accessToken: String?)

data class SerialNumberInvocation(val isSuccess: Boolean?)

class CommonWebImpl(private val setting: Setting, private val gson: Gson) : CommonWeb {
    override suspend fun getAccessToken(): Result<AccessToken> =
        ServiceCall.call(setting, "common/accesstoken", jsonBody = "{}")
            .mapCatching { gson.fromJson(it, AccessToken::class.java) }

    override suspend fun invocationSerialNumber(serialNum: String): Result<SerialNumberInvocation> =
        ServiceCall.call(setting, "common/serialnumber", jsonBody = gson.toJson(mapOf("serialNum" to serialNum)))
            .mapCatching { gson.fromJson(it, SerialNumberInvocation::class.java) }
}
