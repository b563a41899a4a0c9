/* Stand-in for the backend2 client library's chat service module: a ChatRoomService over Retrofit. */
package com.privovio.backend2.chat.di

import com.google.gson.Gson
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.chat.service.ChatRoomService
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val chatServiceModule = module {
    single<ChatRoomService> {
        Retrofit.Builder()
            .baseUrl("https://talk.service.example/")
            .addConverterFactory(GsonConverterFactory.create(get<Gson>(BACKEND2_GSON)))
            .build()
            .create(ChatRoomService::class.java)
    }
}
