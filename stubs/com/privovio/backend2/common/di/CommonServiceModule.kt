/* Stand-in for the backend2 client library's common Koin module. */
package com.privovio.backend2.common.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.common.service.CommonWeb
import com.privovio.backend2.common.service.CommonWebImpl
import org.koin.core.module.Module
import org.koin.dsl.module

val commonServiceModule: Module = module {
    single<CommonWeb> { CommonWebImpl(get(BACKEND2_SETTING), get(BACKEND2_GSON)) }
}
