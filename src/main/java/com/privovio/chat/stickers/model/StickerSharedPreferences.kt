package com.privovio.chat.stickers.model

import android.content.Context
import com.google.gson.Gson

/**
 * The sticker package config (as JSON) and when it was fetched.
 */
class StickerSharedPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("chat_sticker", Context.MODE_PRIVATE)
    private val gson = Gson()

    var stickerSetting: StickerSetting
        get() = preferences.getString("sticker_setting", null)
            ?.let { gson.fromJson(it, StickerSetting::class.java) } ?: StickerSetting(emptyList())
        set(value) = preferences.edit().putString("sticker_setting", gson.toJson(value)).apply()

    var fetchTime: Long
        get() = preferences.getLong("fetch_time", 0L)
        set(value) = preferences.edit().putLong("fetch_time", value).apply()
}

/** The sticker packages, each with the ids of its stickers. */
data class StickerSetting(val packages: List<StickerPackage>)

data class StickerPackage(val id: String, val stickerIds: List<String>)
