/* Stand-in for the maker's remote-config library (com.privovio.remoteconfig_library): a typed remote-config key; T is read by reflection. */
package com.privovio.remoteconfig_library.model.key

abstract class RemoteConfigKey<T>(val keyName: String)
