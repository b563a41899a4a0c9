/* Stand-in for the maker's remote-config library (com.privovio.remoteconfig_library): the app's remote settings. */
package com.privovio.remoteconfig_library.model.config

class AppConfig(
    val appStatus: AppStatus,
    val apiConfig: ApiConfig,
    val realtimeConfig: RealtimeConfig
)

class ApiConfig(val serverUrl: String)

class RealtimeConfig(val realtimeWebSocketUrl: String)
