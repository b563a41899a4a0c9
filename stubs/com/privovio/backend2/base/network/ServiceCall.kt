/*
 * Stand-in for the backend2 client library's HTTP transport: every Web sends its request to
 * Setting.domainUrl, read anew on each call, with the signed-in member's GUID as a header.
 * A non-2xx answer comes back as Result.failure(ServerException).
 */
package com.privovio.backend2.base.network

import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object ServiceCall {
    const val MEMBER_HEADER = "X-Member-Guid"
    private val client = OkHttpClient()
    private val json = "application/json; charset=utf-8".toMediaType()

    /** GET (jsonBody null) or POST [path] under the domain; the success value is the answer's body text. */
    suspend fun call(
        setting: Setting,
        path: String,
        query: Map<String, Any> = emptyMap(),
        jsonBody: String? = null
    ): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val url = setting.domainUrl.toHttpUrl().newBuilder().addPathSegments(path)
                .apply { query.forEach { (name, value) -> addQueryParameter(name, value.toString()) } }
                .build()
            val request = Request.Builder().url(url)
                .header(MEMBER_HEADER, setting.identityToken.memberGuid)
                .apply { if (jsonBody != null) post(jsonBody.toRequestBody(json)) }
                .build()
            client.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) throw ServerException(response.code, text)
                text
            }
        }
    }
}
