/* Stand-in for the maker's remote-config library (com.privovio.remoteconfig_library): the app version the config is judged for. */
package com.privovio.remoteconfig_library

class RemoteConfigSettingImpl(val versionCode: Int)
