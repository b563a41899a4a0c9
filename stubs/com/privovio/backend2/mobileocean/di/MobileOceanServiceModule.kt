/* Stand-in for the backend2 client library's mobileocean Koin module; the app resolves nothing from it. */
package com.privovio.backend2.mobileocean.di

import org.koin.core.module.Module
import org.koin.dsl.module

val mobileOceanServiceModule: Module = module { }
