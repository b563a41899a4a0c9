/* Stand-in for the purchase library's Koin module: one unpaid BillingUseCase per view model. */
package com.privovio.purchase.di

import com.privovio.purchase.usecase.BillingUseCase
import com.privovio.purchase.usecase.BillingUseCaseImpl
import org.koin.dsl.module

val purchaseUseCaseModule = module {
    factory<BillingUseCase> { BillingUseCaseImpl() }
}
