/* Stand-in for the backend2 client library's notification2 Koin module. */
package com.privovio.backend2.notification2.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.notification2.service.Notification2Web
import com.privovio.backend2.notification2.service.Notification2WebImpl
import org.koin.core.module.Module
import org.koin.dsl.module

val notification2ServiceModule: Module = module {
    single<Notification2Web> { Notification2WebImpl(get(BACKEND2_SETTING), get(BACKEND2_GSON)) }
}
