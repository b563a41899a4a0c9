/*
 * Stand-in for the maker's remote-config library (com.privovio.remoteconfig_library): the app config
 * comes from the settings that point the app at this machine, the system properties
 * freeman.serverUrl and freeman.realtimeWebSocketUrl (StandInServer.start() sets them), and
 * freeman.appStatus (CanUse, IsUnderReview, IsInMaintain, NeedUpdate or SuggestUpdate; CanUse when
 * unset) with freeman.appStatusAnnouncement. A missing URL or an unknown status is a failure.
 */
package com.privovio.remoteconfig_library

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privovio.remoteconfig_library.model.config.ApiConfig
import com.privovio.remoteconfig_library.model.config.AppConfig
import com.privovio.remoteconfig_library.model.config.AppStatus
import com.privovio.remoteconfig_library.model.config.RealtimeConfig

class RemoteConfigImpl(
    private val context: Context,
    private val remoteConfig: FirebaseRemoteConfig
) : IRemoteConfig {

    override suspend fun updateAppConfig(setting: RemoteConfigSettingImpl): Result<AppConfigResult> =
        runCatching {
            val serverUrl = requireProperty("freeman.serverUrl")
            val webSocketUrl = requireProperty("freeman.realtimeWebSocketUrl")
            val announcement = System.getProperty("freeman.appStatusAnnouncement").orEmpty()
            val status = when (val name = System.getProperty("freeman.appStatus") ?: "CanUse") {
                "CanUse" -> AppStatus.CanUse
                "IsUnderReview" -> AppStatus.IsUnderReview
                "IsInMaintain" -> AppStatus.IsInMaintain(announcement)
                "NeedUpdate" -> AppStatus.NeedUpdate(announcement)
                "SuggestUpdate" -> AppStatus.SuggestUpdate(announcement)
                else -> throw IllegalStateException("unknown app status $name")
            }
            AppConfigResult(AppConfig(status, ApiConfig(serverUrl), RealtimeConfig(webSocketUrl)))
        }

    private fun requireProperty(name: String): String =
        System.getProperty(name)?.takeIf { it.isNotEmpty() }
            ?: throw IllegalStateException("$name is not set")
}
