/*
 * Stand-in for the backend2 client library's identity-provider service: asks the server whether a
 * member's sign-in (its identity token) is still the latest one of that member.
 */
package com.privovio.backend2.identityprovider.service

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.setting.IdentityToken
import com.privovio.backend2.base.model.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

interface IdentityProviderWeb {
    /** success(false) when another sign-in of the same member has replaced this one. */
    suspend fun isLatestLogin(identityToken: IdentityToken): Result<Boolean>
}

class IdentityProviderWebImpl(
    private val setting: Setting,
    private val client: OkHttpClient = OkHttpClient()
) : IdentityProviderWeb {
    override suspend fun isLatestLogin(identityToken: IdentityToken): Result<Boolean> =
        withContext(Dispatchers.IO) {
            runCatching {
                val request = Request.Builder()
                    .url(setting.domainUrl.trimEnd('/') + "/identityprovider/islatest")
                    .header("Authorization", "Bearer " + identityToken.token)
                    .build()
                client.newCall(request).execute().use { response ->
                    val body = response.body?.string().orEmpty()
                    if (!response.isSuccessful) throw ServerException(response.code, body)
                    Gson().fromJson(body, JsonObject::class.java).get("isLatest").asBoolean
                }
            }
        }
}
