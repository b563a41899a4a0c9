/*
 * Binds per-user objects in Koin so ordinary injection hands out instances from one shared user
 * scope. The top-level factories fetch each type from that scope on every request. Inside the
 * scope, a FreemanManager is built from the Android context, the backend setting, the WebSocket
 * URL and the web implementation. Use cases and repositories are layered on top of it.
 * getUserScope opens the scope on demand, and closeUserScope ends it, which also releases the
 * RealtimeUseCase.
 */
package com.privovio.freeman.di

import com.privovio.additionalinformation.AdditionalInformation
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.notification2.service.Notification2Web
import com.privovio.freeman.USER_SCOPE_ID
import com.privovio.freeman.model.additionalinformation.amplitude.AmplitudeRepository
import com.privovio.freeman.model.additionalinformation.amplitude.AmplitudeRepositoryImpl
import com.privovio.freeman.model.additionalinformation.candlestick.CandleStickRepository
import com.privovio.freeman.model.additionalinformation.candlestick.CandleStickRepositoryImpl
import com.privovio.freeman.model.additionalinformation.message.FreemanMessageRepository
import com.privovio.freeman.model.additionalinformation.message.FreemanMessageRepositoryImpl
import com.privovio.freeman.model.common.CommonUseCase
import com.privovio.freeman.model.common.CommonUseCaseImpl
import com.privovio.freeman.model.daynight.DayNightUseCase
import com.privovio.freeman.model.daynight.DayNightUseCaseImpl
import com.privovio.freeman.model.realtime.FreemanManager
import com.privovio.freeman.model.realtime.RealtimeUseCase
import com.privovio.freeman.model.realtime.RealtimeUseCaseImpl
import com.privovio.freeman.model.realtime.candlestick.future.CandlestickDataManagerFactory
import com.privovio.freeman.model.realtime.candlestick.futurenight.CandlestickDataManagerFactoryNight
import com.privovio.freeman.model.twkstick.CandleStickUseCase
import com.privovio.freeman.model.twkstick.CandleStickUseCaseImpl
import com.privovio.freeman.module.DomainWrapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.KoinContextHandler
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.dsl.onClose

/**
 * Names the scope definition below, and getUserScope opens the scope under this same qualifier.
 */
val USER_SCOPE_QUALIFIER: StringQualifier = named("freeman_user_scope")

val appUserModule = module {
    // A factory runs on every injection, but because it only looks up the scoped instance, callers
    // share one object for as long as the scope is open.
    factory { getUserScope().get<FreemanManager>() }
    factory { getUserScope().get<RealtimeUseCase>() }
    factory { getUserScope().get<CandleStickUseCase>() }
    factory { getUserScope().get<CandleStickRepository>() }
    factory { getUserScope().get<AmplitudeRepository>() }
    factory { getUserScope().get<FreemanMessageRepository>() }
    factory { getUserScope().get<CommonUseCase>() }
    factory { getUserScope().get<DayNightUseCase>() }
    // Each type declared here is created at most once per open scope and reused until
    // closeUserScope closes it.
    scope(USER_SCOPE_QUALIFIER) {
        // The setting comes from the BACKEND2_SETTING qualifier, and both the night and regular
        // candlestick data manager factories are registered with the manager.
        scoped<FreemanManager> {
            AdditionalInformation
                .managerBuilder(
                    context = androidContext(),
                    clazz = FreemanManager::class.java,
                    setting = get(BACKEND2_SETTING)
                )
                .setRequest(
                    request = get<DomainWrapper>().webSocketUrl
                )
                .setWebImpl(get<AdditionalInformationRevisitWeb>())
                .addDataManagerFactory(
                    CandlestickDataManagerFactoryNight(),
                    CandlestickDataManagerFactory()
                )
                .build()
        }
        // The close callback gets a nullable instance, hence the safe call before release.
        scoped<RealtimeUseCase> { RealtimeUseCaseImpl(get()) }.onClose { realTime ->
            realTime?.release()
        }
        // CommonUseCase wraps the scoped RealtimeUseCase and DayNightUseCase wraps CommonUseCase,
        // so within one scope all three share one realtime instance.
        scoped<CommonUseCase> { CommonUseCaseImpl(get<RealtimeUseCase>()) }
        scoped<DayNightUseCase> { DayNightUseCaseImpl(get<CommonUseCase>()) }
        scoped<CandleStickUseCase> { CandleStickUseCaseImpl(get()) }
        scoped<CandleStickRepository> { CandleStickRepositoryImpl(get()) }
        scoped<AmplitudeRepository> { AmplitudeRepositoryImpl(get()) }
        // Alongside the resolved dependency, the repository also takes a Notification2Web.
        scoped<FreemanMessageRepository> { FreemanMessageRepositoryImpl(get(), get<Notification2Web>()) }
    }
}

private fun getUserScope(): Scope {
    // closeUserScope finds this scope by the same USER_SCOPE_ID, so closing ends the old per-user
    // instances. getOrCreateScope builds the scope on first use, so callers never need to open it
    // beforehand.
    return KoinContextHandler.get().getOrCreateScope(USER_SCOPE_ID, USER_SCOPE_QUALIFIER)
}

fun closeUserScope() {
    // If no scope was ever opened, this does nothing, and after closing, the next getUserScope
    // call creates a new scope.
    KoinContextHandler.get().getScopeOrNull(USER_SCOPE_ID)?.close()
}
