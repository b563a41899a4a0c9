/*
 * Caches the sticker setting and fetch time in memory, reading each once at construction and
 * writing every assignment through to the underlying preferences.
 */
package com.privovio.chat.stickers.model

class StickerSharedPreferencesWrapper(
    private val stickerSharedPreferences: StickerSharedPreferences
) {

    var stickerSetting: StickerSetting = stickerSharedPreferences.stickerSetting
        set(value) {
            field = value
            stickerSharedPreferences.stickerSetting = value
        }

    var fetchTime: Long = stickerSharedPreferences.fetchTime
        set(value) {
            field = value
            stickerSharedPreferences.fetchTime = value
        }
}
