/* Stand-in for the backend2 client library's base module: the shared Setting and Gson. */
package com.privovio.backend2.base.di

import com.google.gson.Gson
import com.privovio.backend2.base.model.setting.Setting
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

val BACKEND2_SETTING: Qualifier = named("backend2_setting")
val BACKEND2_GSON: Qualifier = named("backend2_gson")

val backendBaseModule = module {
    single(BACKEND2_SETTING) { Setting() }
    single(BACKEND2_GSON) { Gson() }
}
