/*
 * Fetches the SharedPreferenceManager from Koin through the given ComponentCallbacks on each
 * invoke. It passes along the optional qualifier and parameter definition, either of which may be
 * null.
 */
package com.privovio.freeman.old.view.mainpage.twkstick

import android.content.ComponentCallbacks
import com.privovio.freeman.module.SharedPreferenceManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SharedPreferenceManagerProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: ParametersDefinition?) :
    Function0<SharedPreferenceManager> {
    override operator fun invoke(): SharedPreferenceManager = callbacks.getKoin().get(qualifier, function)
}
