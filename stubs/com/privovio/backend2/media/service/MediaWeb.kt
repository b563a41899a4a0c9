/* Stand-in for the backend2 client library's media service: the playable URL of a media item. */
package com.privovio.backend2.media.service

import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.base.network.ServiceCall

interface MediaWeb {
    suspend fun getMediaUrl(mediaId: Long): Result<String>
}

class MediaWebImpl(private val setting: Setting, private val gson: Gson) : MediaWeb {
    private class MediaRecord(val url: String?)

    override suspend fun getMediaUrl(mediaId: Long): Result<String> =
        ServiceCall.call(setting, "media/$mediaId")
            .mapCatching { gson.fromJson(it, MediaRecord::class.java).url ?: throw IllegalStateException("media $mediaId has no url") }
}
