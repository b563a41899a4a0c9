/*
 * Declares the app's Koin dependency graph. `single` entries create one shared instance per Koin
 * container, while `factory` entries build a new instance on every injection. Each `get()` call
 * resolves a constructor argument by type, or by qualifier, from the same graph.
 */
package com.privovio.freeman.di

import android.content.Context
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.freeman.model.additionalinformation.message.MessageCallback
import com.privovio.freeman.module.CacheManager
import com.privovio.freeman.module.DomainWrapper
import com.privovio.freeman.module.DynamicLinkHelper
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.view.mainpage.twkstick.MarqueeObj
import com.privovio.freeman.repository.MediaServiceRepository
import com.privovio.freeman.repository.MediaServiceRepositoryImpl
import com.privovio.freeman.repository.NotificationRepository
import com.privovio.freeman.repository.NotificationRepositoryImpl
import com.privovio.freeman.repository.TickDataRepository
import com.privovio.freeman.repository.TickDataRepositoryImpl
import com.privovio.remoteconfig_library.IRemoteConfig
import com.privovio.remoteconfig_library.RemoteConfigImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val appModule = module {

    single { CacheManager(androidContext()) }

    single {
        // Opens a private preferences file, which the `get()` call for `SharedPreferenceManager`
        // below resolves by type.
        androidContext().getSharedPreferences(
            "freeman_shared_preferences",
            Context.MODE_PRIVATE
        )
    }

    single {
        SharedPreferenceManager.getInstance(
            sharedPreferences = get()
        )
    }

    // Builds a new helper on each request, and needs a Gson declared under the `BACKEND2_GSON`
    // qualifier.
    factory<DynamicLinkHelper> {
        DynamicLinkHelper(
            gson = get(
                qualifier = BACKEND2_GSON
            )
        )
    }

    single<MessageCallback> {
        // Because this is a single, every injector shares one listener list, and each message
        // reaches every registered listener in the order they were added.
        object : MessageCallback {

            private val listenerList = ArrayList<((MarqueeObj) -> Unit)>()

            override fun onReceivedMessage(message: MarqueeObj) {
                listenerList.forEach { callback ->
                    callback.invoke(message)
                }
            }

            override fun addMessageListener(listener: (MarqueeObj) -> Unit) {
                // Adding the same lambda twice makes it receive each message twice.
                listenerList.add(listener)
            }

            override fun removeMessageListener(listener: (MarqueeObj) -> Unit) {
                // Removal matches by equality, so callers must pass the same lambda instance they
                // registered.
                listenerList.remove(listener)
            }
        }
    }

    single { DomainWrapper(get()) }
    // declare for module injection
    single { FirebaseRemoteConfig.getInstance() }
    single<IRemoteConfig> { RemoteConfigImpl(androidContext(), get()) }

    // A new repository is built on every injection, unlike the shared notification repository.
    factory<TickDataRepository> {
        TickDataRepositoryImpl(
            tickDataWeb = get()
        )
    }

    //Notification
    single<NotificationRepository> {
        NotificationRepositoryImpl(
            notification2Web = get()
        )
    }

    factory<MediaServiceRepository> {
        MediaServiceRepositoryImpl(
            mediaWeb = get()
        )
    }
}
