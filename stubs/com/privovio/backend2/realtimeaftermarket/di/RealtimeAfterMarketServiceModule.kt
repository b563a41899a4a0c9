/* Stand-in for the backend2 client library's realtimeaftermarket Koin module; the app resolves nothing from it. */
package com.privovio.backend2.realtimeaftermarket.di

import org.koin.core.module.Module
import org.koin.dsl.module

val realtimeAfterMarketServiceModule: Module = module { }
