/*
 * Resolves a MessageCallback from the Koin container reached through the given ComponentCallbacks.
 * The stored qualifier and parameters, either possibly null, are applied each time the function is
 * invoked.
 */
package com.privovio.freeman.old.view.mainpage.twkstick

import android.content.ComponentCallbacks
import com.privovio.freeman.model.additionalinformation.message.MessageCallback
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MessageCallbackProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) :
    Function0<MessageCallback> {
    override operator fun invoke(): MessageCallback =
        callbacks.getKoin().get(qualifier, function)
}
