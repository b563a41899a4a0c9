/* Stand-in for the backend2 client library's cellphone Koin module; the app resolves nothing from it. */
package com.privovio.backend2.cellphone.di

import org.koin.core.module.Module
import org.koin.dsl.module

val cellphoneServiceModule: Module = module { }
