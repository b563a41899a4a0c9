/*
 * Declares a remote config key named EnableSerialnum whose value is typed as String.
 */
package com.privovio.freeman.model.remoteconfig

import com.privovio.remoteconfig_library.model.key.RemoteConfigKey

internal class EnableSerialnum : RemoteConfigKey<String>("EnableSerialnum")
