/*
 * Implements the media URL lookup by passing the id straight to MediaWeb and returning its Result
 * unchanged.
 */
package com.privovio.freeman.repository

import com.privovio.backend2.media.service.MediaWeb
import kotlin.Result

class MediaServiceRepositoryImpl(
    private val mediaWeb: MediaWeb
) : MediaServiceRepository {

    override suspend fun getMediaUrl(mediaId: Long): Result<String> {
        return mediaWeb.getMediaUrl(mediaId)
    }
}
