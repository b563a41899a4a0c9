/*
 * Registers a Koin singleton LoginPageHelper built from the BACKEND2_SETTING value plus two
 * dependencies resolved by type.
 */
package com.privovio.freeman.di

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.freeman.view.login.LoginPageHelper
import org.koin.dsl.module

val loginModule = module {
    single {
        LoginPageHelper(
            get(BACKEND2_SETTING),
            get(),
            get()
        )
    }
}
