/*
 * Registers how Koin builds each screen's ViewModel, taking every constructor argument from the
 * dependency graph when that ViewModel is first requested. Each viewModel block is a factory tied
 * to the ViewModel lifecycle, so an owner keeps one instance until it is cleared. Dependencies are
 * resolved lazily, so a missing binding fails at that request rather than when the module loads.
 * Several ViewModels ask for the same dependency type, and whether they share one instance depends
 * on how that type is defined in the graph.
 */
package com.privovio.freeman.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.common.service.CommonWeb
import com.privovio.backend2.notification2.service.Notification2Web
import com.privovio.backend2.trial.service.TrialWeb
import com.privovio.freeman.model.additionalinformation.amplitude.AmplitudeRepository
import com.privovio.freeman.model.additionalinformation.candlestick.CandleStickRepository
import com.privovio.freeman.model.additionalinformation.message.FreemanMessageRepository
import com.privovio.freeman.module.CacheManager
import com.privovio.freeman.module.DomainWrapper
import com.privovio.freeman.module.DynamicLinkHelper
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.view.WebViewModel
import com.privovio.freeman.old.view.mainpage.MainPageViewModel
import com.privovio.freeman.old.view.mainpage.morepage.purchasemodule.UpdateViewModel
import com.privovio.freeman.old.view.mainpage.notificationmessage.MessageViewModel
import com.privovio.freeman.old.view.mainpage.notificationsetting.NotificationSettingViewModel
import com.privovio.freeman.old.view.mainpage.twkstick.TwKStickViewModel
import com.privovio.freeman.repository.MediaServiceRepository
import com.privovio.freeman.repository.NotificationRepository
import com.privovio.freeman.repository.TickDataRepository
import com.privovio.freeman.view.main.AmplitudeViewModel
import com.privovio.freeman.view.main.DataSharedViewModel
import com.privovio.freeman.view.main.vipgroup.ChatViewModel
import com.privovio.freeman.view.welcome.WelcomeViewModel
import com.privovio.purchase.usecase.BillingUseCase
import com.privovio.remoteconfig_library.IRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * 將ViewModel的依賴注入獨立管理
 */
val viewModule = module {
    /**
     * [NotificationSettingViewModel]
     */
    viewModel {
        // The argument is positional, so the constructor's first parameter must stay the
        // NotificationRepository, the same type MessageViewModel also resolves.
        NotificationSettingViewModel(get<NotificationRepository>())
    }
    /**
     * [WelcomeViewModel]
     */
    viewModel {
        // Setting is looked up under the BACKEND2_SETTING qualifier, so an unqualified Setting
        // binding would not satisfy it. Remote config comes through the IRemoteConfig abstraction
        // here, unlike ChatViewModel and MainPageViewModel.
        WelcomeViewModel(
            setting = get<Setting>(BACKEND2_SETTING),
            domainWrapper = get<DomainWrapper>(),
            remoteConfig = get<IRemoteConfig>(),
            dynamicLinkHelper = get<DynamicLinkHelper>(),
            cacheManager = get<CacheManager>(),
        )
    }
    /**
     * [DataSharedViewModel]
     */
    viewModel {
        // Named arguments keep this mapping independent of parameter order, but renaming a
        // constructor parameter breaks this call at compile time.
        DataSharedViewModel(
            trialWeb = get<TrialWeb>(),
            candleStickRepository = get<CandleStickRepository>(),
            amplitudeRepository = get<AmplitudeRepository>(),
            mediaServiceRepository = get<MediaServiceRepository>(),
            sharedPreferenceManager = get<SharedPreferenceManager>(),
        )
    }
    /**
     * [TwKStickViewModel]
     */
    viewModel {
        TwKStickViewModel(
            tickDataRepository = get<TickDataRepository>(),
        )
    }
    /**
     * [MessageViewModel]
     */
    viewModel {
        MessageViewModel(
            freemanMessageRepository = get<FreemanMessageRepository>(),
            notificationRepository = get<NotificationRepository>(),
        )
    }
    /**
     * [AmplitudeViewModel]
     */
    viewModel {
        AmplitudeViewModel(
            amplitudeRepository = get<AmplitudeRepository>(),
        )
    }
    /**
     * [ChatViewModel]
     */
    viewModel {
        // This needs FirebaseRemoteConfig itself bound in the graph, separately from the
        // IRemoteConfig binding that WelcomeViewModel uses.
        ChatViewModel(
            firebaseRemoteConfig = get<FirebaseRemoteConfig>()
        )
    }
    /**
     * [MainPageViewModel]
     */
    viewModel {
        // Gson is taken under the BACKEND2_GSON qualifier, so an unqualified Gson with different
        // configuration is never the one injected here.
        MainPageViewModel(
            gson = get<Gson>(BACKEND2_GSON),
            notification2Web = get<Notification2Web>(),
            commonWeb = get<CommonWeb>(),
            remoteConfig = get<FirebaseRemoteConfig>(),
        )
    }
    /**
     * [WebViewModel]
     */
    viewModel {
        WebViewModel(
            commonWeb = get<CommonWeb>(),
            setting = get<Setting>(BACKEND2_SETTING),
        )
    }
    /**
     * [UpdateViewModel]
     */
    viewModel {
        // BillingUseCase must be resolvable when this ViewModel is requested, otherwise Koin
        // throws at that moment instead of at startup.
        UpdateViewModel(
            billingUseCase = get<BillingUseCase>()
        )
    }
}
