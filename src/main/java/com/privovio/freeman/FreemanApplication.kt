/*
 * Bootstraps the application process: stores a static handle to itself, starts the Koin container
 * with every feature module, fills in the backend setting, and then sets up crypto, analytics,
 * events and logging. Call order inside onCreate matters: Tink is registered before the modules
 * load, the setting and key-store source are touched only after startKoin, and the ChatRoomService
 * override must follow the chat modules. A lifecycle callback counts resumed activities into
 * activityAmount, which isForeground reads. It also turns on each new activity's keep-screen-on
 * behaviour.
 */
package com.privovio.freeman

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.privovio.android_analytics.AnalyticAdapter
import com.privovio.android_analytics.FlurryInitParam
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.model.setting.Platform
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.cellphone.di.cellphoneServiceModule
import com.privovio.backend2.chat.di.chatServiceModule
import com.privovio.backend2.chat.service.ChatRoomService
import com.privovio.backend2.common.di.commonServiceModule
import com.privovio.backend2.billing.di.billingServiceModule
import com.privovio.backend2.identityprovider.di.identityProviderServiceModule
import com.privovio.backend2.media.di.mediaServiceModule
import com.privovio.backend2.mobileocean.di.mobileOceanServiceModule
import com.privovio.backend2.notes.di.notesServiceModule
import com.privovio.backend2.notification.di.notificationServiceModule
import com.privovio.backend2.notification2.di.notification2ServiceModule
import com.privovio.backend2.ocean.di.oceanServiceModule
import com.privovio.backend2.realtimeaftermarket.di.realtimeAfterMarketServiceModule
import com.privovio.backend2.tickdata.di.tickDataServiceModule
import com.privovio.backend2.trial.di.trialServiceModule
import com.privovio.chat.di.chatApiModule
import com.privovio.chat.di.chatDatabaseModule
import com.privovio.chat.di.chatModelModule
import com.privovio.chat.di.chatParserModule
import com.privovio.chat.di.chatSharedPreferencesModule
import com.privovio.chat.di.chatViewModelModule
import com.privovio.chat.stickers.di.stickerConfigModule
import com.privovio.chat.stickers.di.stickerViewModelModule
import com.privovio.community.di.communityBaseModule
import com.privovio.community.di.communityDatabaseModule
import com.privovio.community.di.communityHelperModule
import com.privovio.community.di.communityLocalDataSourceModule
import com.privovio.community.di.communityParserModule
import com.privovio.community.di.communityRemoteDataSourceModule
import com.privovio.community.di.communityRemoteServiceModule
import com.privovio.community.di.communityRepositoryModule
import com.privovio.community.di.communityUseCaseModule
import com.privovio.community.di.communityViewModelModule
import com.privovio.crypto.di.CryptoHelper
import com.privovio.crypto.di.KeyStoreAesParam
import com.privovio.crypto.di.getKeyStoreAesModule
import com.privovio.crypto.di.getTinkAesModule
import com.privovio.freeman.di.appModule
import com.privovio.freeman.di.appUserModule
import com.privovio.freeman.di.customAdditionalInformationRevisitModule
import com.privovio.freeman.di.loginModule
import com.privovio.freeman.di.viewModule
import com.privovio.freeman.extension.setupIsScreenAlwaysOn
import com.privovio.freeman.model.KeyParams
import com.privovio.freeman.module.EventHelper
import com.privovio.loginlibrary.di.loginServiceModule
import com.privovio.loginlibrary.di.loginSharedPreferencesModule
import com.privovio.loginlibrary.di.memberProfileCacheModule
import com.privovio.loginlibrary.di.visitBindRepositoryModule
import com.privovio.loginlibrary.di.visitBindViewModelModule
import com.privovio.purchase.di.purchaseUseCaseModule
import com.google.gson.Gson
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class FreemanApplication : Application() {

    /**
     * The module itself disallows overrides, but its single definition sets override = true, so it
     * can replace a ChatRoomService already bound by an earlier module. It replaces only because
     * it is listed after chatServiceModule in the list passed to loadKoinModules.
     */
    private val replaceServiceModule = module(createdAtStart = false, override = false) {
        single(override = true) {
            // Builds a dedicated Retrofit client for ChatRoomService: it takes the Gson from the
            // backend module under the BACKEND2_GSON qualifier and uses its own OkHttpClient.
            // COMPATIBLE_TLS plus CLEARTEXT accept both TLS and plain-HTTP connections. Each
            // timeout is 30 seconds, and callTimeout bounds the whole call, not just one phase.
            Retrofit.Builder()
                .baseUrl("https://talk.service.example/")
                .client(
                    OkHttpClient.Builder()
                        .connectionSpecs(
                            listOf(
                                ConnectionSpec.COMPATIBLE_TLS,
                                ConnectionSpec.CLEARTEXT
                            )
                        )
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .callTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create(get<Gson>(BACKEND2_GSON)))
                .build()
                .create(ChatRoomService::class.java)
        }
    }

    companion object {
        /**
         * Set at the start of onCreate; reading instance before that throws
         * UninitializedPropertyAccessException because the property is lateinit.
         */
        private lateinit var mInstance: FreemanApplication

        val instance: FreemanApplication
            get() = mInstance

        /**
         * Net count of resumed activities: it goes up in onActivityResumed and down in
         * onActivityPaused. When activity A opens B, A pauses first (1 to 0), then B resumes (0 to
         * 1), so the count is briefly 0 during the switch.
         */
        var activityAmount = 0

        /**
         * Derived on each read from activityAmount, so it reports false during the short gap
         * between one activity pausing and the next resuming.
         */
        val isForeground: Boolean
            get() = activityAmount != 0
    }

    override fun onCreate() {
        super.onCreate()
        mInstance = this //初始化 Companion Object
        // Runs before startKoin, so Tink is registered before the module built by getTinkAesModule
        // is loaded.
        CryptoHelper.registerTink()
        startKoin {
            androidContext(this@FreemanApplication)
            // Koin resolves definitions lazily unless a module says otherwise, so list order
            // mostly matters for overrides. The replaceServiceModule position after the chat
            // modules is what lets its ChatRoomService win.
            loadKoinModules(
                listOf(
                    appModule,
                    appUserModule,
                    viewModule,
                    loginModule,
                    //base
                    backendBaseModule,
                    notification2ServiceModule,
                    realtimeAfterMarketServiceModule,
                    getTinkAesModule("tink_sharedPreferences_aes"),
                    getKeyStoreAesModule(
                        KeyStoreAesParam(
                            "key_store_sharedPreferences_aes",
                            null,
                            listOf(KeyParams.InputAes.keySet)
                        )
                    ),
                    //cache
                    memberProfileCacheModule,
                    //visit bind
                    visitBindRepositoryModule,
                    visitBindViewModelModule,
                    identityProviderServiceModule,
                    cellphoneServiceModule,
                    commonServiceModule,
                    notificationServiceModule,
                    billingServiceModule,
                    //backend dependency
                    loginServiceModule,
                    loginSharedPreferencesModule,
                    //community
                    communityBaseModule,
                    communityViewModelModule,
                    communityRepositoryModule,
                    communityLocalDataSourceModule,
                    communityRemoteDataSourceModule,
                    communityDatabaseModule,
                    communityRemoteServiceModule,
                    communityHelperModule,
                    communityUseCaseModule,
                    communityParserModule,
                    //another backend2 api service
                    mobileOceanServiceModule,
                    oceanServiceModule,
                    notesServiceModule,
                    mediaServiceModule,
                    //custom additional information
                    customAdditionalInformationRevisitModule,
                    //chat
                    chatServiceModule,
                    chatParserModule,
                    chatApiModule,
                    chatSharedPreferencesModule,
                    chatDatabaseModule,
                    chatViewModelModule,
                    chatModelModule,
                    stickerConfigModule,
                    stickerViewModelModule,
                    //overrides the ChatRoomService definition
                    replaceServiceModule,
                    //free trial
                    trialServiceModule,
                    tickDataServiceModule,
                    purchaseUseCaseModule
                )
            )
        }
        // getKoin only works after startKoin above; the fields below are written onto the Setting
        // instance that Koin returns for BACKEND2_SETTING.
        val setting: Setting = getKoin().get(BACKEND2_SETTING)
        setting.also { backendSetting ->
            backendSetting.appId = APP_ID
            // The app version name and version code are set here by hand rather than read from the
            // package.
            backendSetting.appVersion = "1.4.7"
            backendSetting.appVersionCode = 84
            backendSetting.clientId = "YOUR_CLIENT_ID"
            backendSetting.platform = Platform.Android
        }


        // Called after the Koin modules, including the key-store AES module configured with
        // KeyParams.InputAes.keySet, have been loaded.
        CryptoHelper.initKeyStoreAesSource()

        //setup analytic
        AnalyticAdapter.init(
            this,
            FlurryInitParam()
        )

        // Registered after Koin and the setting are ready, so activity callbacks start counting
        // only from this point in onCreate.
        initActivityCallBack()
        //Custom
        EventHelper.init(this)
        // This adapter's isLoggable always returns false, so nothing logged through Logger is
        // printed by this adapter.
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }

    /**
     * The callbacks apply to every activity in the process; only created, resumed and paused do
     * any work.
     */
    private fun initActivityCallBack() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Applies the keep-screen-on setup once per activity creation, including
                // re-creation after a configuration change.
                activity.setupIsScreenAlwaysOn()
            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                // Paired with the decrement in onActivityPaused; isForeground depends on these two
                // staying balanced.
                activityAmount++
            }

            override fun onActivityPaused(activity: Activity) {
                activityAmount--
            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            // Destroy needs no bookkeeping because the count has already been lowered in
            // onActivityPaused.
            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }
}
