/*
 * Gets the TwKStickViewModel from Koin, scoped to the given ViewModelStoreOwner, each time it is
 * invoked. The qualifier and parameters are optional.
 */
package com.privovio.freeman.old.view.mainpage.twkstick

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TwKStickViewModelProvider(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?,private val function: ParametersDefinition?) :
    Function0<TwKStickViewModel> {

    override operator fun invoke(): TwKStickViewModel = owner.getViewModel(qualifier, function)
}
