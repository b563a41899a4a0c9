/*
 * Declares a suspend lookup that resolves a media id to a URL string.
 */
package com.privovio.freeman.repository

import kotlin.Result

interface MediaServiceRepository {

    suspend fun getMediaUrl(mediaId: Long): Result<String>
}
