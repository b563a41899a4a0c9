/*
 * Koin modules that wire the chat room. They provide a parser factory, a websocket client whose
 * address comes from a system property, one shared preferences instance for the app, and a model
 * and view model built per room from four parameters. The view model module passes its parameters
 * on to the model factory, so both receive the same room id, nickname, head image path and token.
 */
package com.privovio.chat.di

import com.google.gson.Gson
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.chat.model.ChatRoomModel
import com.privovio.chat.model.IChatRoomModel
import com.privovio.chat.model.ShowMessageParser
import com.privovio.chat.model.sharedPref.ChatSharedPreferences
import com.privovio.chat.model.web.realtime.ChatWebSocketClient
import com.privovio.chat.viewmodel.ChatRoomViewModel
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/** System property naming the chat websocket; a run points it at its own server. */
const val CHAT_WEB_SOCKET_URL_PROPERTY = "freeman.chatWebSocketUrl"

val chatParserModule = module {
    factory { ShowMessageParser() }
}

val chatApiModule = module {
    factory {
        // Each injection builds a new client with its own OkHttpClient. The address is read from
        // the system property and falls back to a fixed default when the property is unset.
        ChatWebSocketClient(
            System.getProperty(CHAT_WEB_SOCKET_URL_PROPERTY, "wss://talk.service.example/chat/socket"),
            OkHttpClient(),
            get<Gson>(BACKEND2_GSON)
        )
    }
}

val chatSharedPreferencesModule = module {
    single { ChatSharedPreferences(androidContext()) }
}

/** Messages this device sent come back from the server, so the room keeps no local store. */
val chatDatabaseModule = module { }

val chatModelModule = module {
    // The destructuring order must match the parametersOf call in chatViewModelModule: room id,
    // nickname, head image path, token.
    factory<IChatRoomModel> { (roomId: Long, nickName: String?, headImagePath: String?, token: String?) ->
        ChatRoomModel(roomId, nickName, headImagePath, token, androidContext(), get(), get(), get(), get())
    }
}

val chatViewModelModule = module {
    viewModel { (roomId: Long, nickName: String?, headImagePath: String?, token: String?) ->
        ChatRoomViewModel(get(), roomId, get { parametersOf(roomId, nickName, headImagePath, token) }, get())
    }
}
