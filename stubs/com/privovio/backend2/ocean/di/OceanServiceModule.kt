/* Stand-in for the backend2 client library's ocean Koin module; the app resolves nothing from it. */
package com.privovio.backend2.ocean.di

import org.koin.core.module.Module
import org.koin.dsl.module

val oceanServiceModule: Module = module { }
