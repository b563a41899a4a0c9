/* Stand-in for the maker's remote-config library (com.privovio.remoteconfig_library): fetches the app config. */
package com.privovio.remoteconfig_library

import com.privovio.remoteconfig_library.model.config.AppConfig

interface IRemoteConfig {
    suspend fun updateAppConfig(setting: RemoteConfigSettingImpl): Result<AppConfigResult>
}

class AppConfigResult(val appConfig: AppConfig)
