/* Stand-in for the backend2 client library's billing Koin module; the app resolves nothing from it. */
package com.privovio.backend2.billing.di

import org.koin.dsl.module

val billingServiceModule = module { }
