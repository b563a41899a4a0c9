/* Stand-in for the backend2 client library's tickdata Koin module. */
package com.privovio.backend2.tickdata.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.tickdata.service.TickDataWeb
import com.privovio.backend2.tickdata.service.TickDataWebImpl
import org.koin.core.module.Module
import org.koin.dsl.module

val tickDataServiceModule: Module = module {
    single<TickDataWeb> { TickDataWebImpl(get(BACKEND2_SETTING), get(BACKEND2_GSON)) }
}
