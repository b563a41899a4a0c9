/*
 * Runs the welcome screen's start-up work. getConfig fetches the app config, copies the server and
 * websocket URLs into setting and domainWrapper, then posts either the config or the error.
 * startDealWithParameter hands the launch intent to dynamicLinkHelper, which leads to a post to
 * dynamicLinkInfo or commonTargetType. It then refreshes the cached notification from Firebase
 * Remote Config.
 */
package com.privovio.freeman.view.welcome

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.freeman.model.CommonTargetType
import com.privovio.freeman.model.dynamiclink.DynamicLinkInfo
import com.privovio.freeman.model.remoteconfig.RemoteConfigModel
import com.privovio.freeman.module.CacheManager
import com.privovio.freeman.module.DomainWrapper
import com.privovio.freeman.module.DynamicLinkHelper
import com.privovio.freeman.old.sound.SoundManager
import com.privovio.freeman.repository.SingleLiveEvent
import com.privovio.remoteconfig_library.IRemoteConfig
import com.privovio.remoteconfig_library.RemoteConfigSettingImpl
import com.privovio.remoteconfig_library.model.config.AppConfig
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WelcomeViewModel(
    private val setting: Setting,
    private val domainWrapper: DomainWrapper,
    private val remoteConfig: IRemoteConfig,
    private val dynamicLinkHelper: DynamicLinkHelper,
    private val cacheManager: CacheManager
) : ViewModel() {
    private val _error = SingleLiveEvent<Throwable>()
    val error: LiveData<Throwable>
        get() = _error

    private val _appConfig = SingleLiveEvent<AppConfig>()
    val appConfig: LiveData<AppConfig>
        get() = _appConfig

    private val _commonTargetType = SingleLiveEvent<CommonTargetType>()
    val commonTargetType: LiveData<CommonTargetType>
        get() = _commonTargetType

    /**
     * Unlike the three streams above, this is a plain MutableLiveData, created on the first read
     * of either property.
     */
    private val _dynamicLinkInfo by lazy { MutableLiveData<DynamicLinkInfo>() }
    val dynamicLinkInfo: LiveData<DynamicLinkInfo>
        get() = _dynamicLinkInfo

    fun getConfig() {
        viewModelScope.launch {
            // SoundManager.init is called on every getConfig call, before the config request is
            // made.
            SoundManager.init()
            remoteConfig.updateAppConfig(RemoteConfigSettingImpl(84))
                .onSuccess { config ->
                    setting.domainUrl = config.appConfig.apiConfig.serverUrl
                    // Reads back the value just stored in setting, so setting and domainWrapper
                    // hold the same server URL.
                    domainWrapper.serverUrl = setting.domainUrl
                    domainWrapper.webSocketUrl = config.appConfig.realtimeConfig.realtimeWebSocketUrl
                    // The config is posted only after both URLs are set, so observers reacting to
                    // it already see the new endpoints.
                    _appConfig.value = config.appConfig
                }.onFailure { throwable ->
                    _error.value = throwable
                }
        }
    }

    fun startDealWithParameter(intent: Intent) {
        viewModelScope.launch {
            dynamicLinkHelper.startFromDynamicLink(intent, { model ->
                // A link posts only dynamicLinkInfo (one sign-in screen); without one the target
                // type decides.
                model.dynamicLinkInfo?.let {
                    _dynamicLinkInfo.value = it
                } ?: run { _commonTargetType.value = model.commonTargetType }
            })

            // Runs after startFromDynamicLink returns, whichever branch the callback took.
            writeNotificationToCache()
        }
    }

    private suspend fun writeNotificationToCache() {
        // Moves the Firebase and cache work off the main dispatcher that viewModelScope uses.
        withContext(Dispatchers.IO) {
            val config = Firebase.remoteConfig.apply {
                setConfigSettingsAsync(
                    remoteConfigSettings {
                        // 3600 seconds means remote values are fetched at most once per hour.
                        minimumFetchIntervalInSeconds = 3600L
                    }
                )
            }
            val remoteConfigModel = RemoteConfigModel(config)
            val notification = remoteConfigModel.getNotification()
            // The cache is written only when the new notification differs by equals() from the
            // cached one, so an unchanged value causes no write.
            if (cacheManager.getNotification() != notification) {
                cacheManager.setNotification(notification)
            }
        }
    }
}
