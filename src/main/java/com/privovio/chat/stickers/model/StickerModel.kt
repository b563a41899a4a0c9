/*
 * Loads sticker packages and sticker pictures for the sticker keyboard. The package list is stored
 * in preferences together with its fetch time, and is fetched from the service again only once
 * more than a day has passed. Pictures are decoded from the service's bytes and kept in a map
 * keyed by package and sticker id. All work runs on the IO dispatcher, and errors come back as a
 * failed Result.
 */
package com.privovio.chat.stickers.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.privovio.backend2.chat.service.ChatRoomService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sticker packages from the chat server, refreshed once a day, and their pictures, kept in memory
 * until [releaseCache].
 */
class StickerModel(
    private val preferences: StickerSharedPreferencesWrapper,
    private val service: ChatRoomService
) {
    companion object {
        private val REFRESH_TIME = TimeUnit.DAYS.toMillis(1)
    }

    private val cache = HashMap<String, Bitmap>()

    suspend fun getStickerPackages(): Result<List<StickerPackage>> = withContext(Dispatchers.IO) {
        runCatching {
            // A fetch time of 0, the stored default, makes the first call always fetch. A failed
            // fetch throws before either write, so the old setting and time stay.
            if (System.currentTimeMillis() - preferences.fetchTime > REFRESH_TIME) {
                preferences.stickerSetting =
                    StickerSetting(service.getStickerPackages().map { StickerPackage(it.id, it.stickerIds) })
                preferences.fetchTime = System.currentTimeMillis()
            }
            preferences.stickerSetting.packages
        }
    }

    suspend fun getSticker(packId: String, partId: String): Result<Bitmap> = withContext(Dispatchers.IO) {
        val key = "$packId/$partId"
        // Keys look like "pack/part". A cache hit returns at once without touching the network.
        synchronized(cache) { cache[key] }?.let { return@withContext Result.success(it) }
        runCatching {
            val bytes = service.getSticker(packId, partId).use { it.bytes() }
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                ?: throw IllegalStateException("Sticker $key is no picture")
            synchronized(cache) { cache[key] = bitmap }
            bitmap
        }
    }

    fun releaseCache() {
        synchronized(cache) { cache.clear() }
    }
}
