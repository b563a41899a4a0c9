package com.privovio.chat.stickers.di

import com.privovio.chat.stickers.model.StickerModel
import com.privovio.chat.stickers.model.StickerSharedPreferences
import com.privovio.chat.stickers.model.StickerSharedPreferencesWrapper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val stickerConfigModule = module {
    single { StickerSharedPreferences(androidContext()) }
    single { StickerSharedPreferencesWrapper(get()) }
    single { StickerModel(get(), get()) }
}

/** The sticker keyboard reads StickerModel itself, so it has no view model of its own. */
val stickerViewModelModule = module { }
