/* Stand-in for the backend2 client library's notification Koin module; the app resolves nothing from it. */
package com.privovio.backend2.notification.di

import org.koin.core.module.Module
import org.koin.dsl.module

val notificationServiceModule: Module = module { }
