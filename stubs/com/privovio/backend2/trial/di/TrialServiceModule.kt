/* Stand-in for the backend2 client library's trial Koin module. */
package com.privovio.backend2.trial.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.trial.service.TrialWeb
import com.privovio.backend2.trial.service.TrialWebImpl
import org.koin.core.module.Module
import org.koin.dsl.module

val trialServiceModule: Module = module {
    single<TrialWeb> { TrialWebImpl(get(BACKEND2_SETTING), get(BACKEND2_GSON)) }
}
