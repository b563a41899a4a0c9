/* Stand-in for the backend2 client library's media Koin module. */
package com.privovio.backend2.media.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.media.service.MediaWeb
import com.privovio.backend2.media.service.MediaWebImpl
import org.koin.core.module.Module
import org.koin.dsl.module

val mediaServiceModule: Module = module {
    single<MediaWeb> { MediaWebImpl(get(BACKEND2_SETTING), get(BACKEND2_GSON)) }
}
