/*
 * Wraps a Koin shared-view-model lookup in a zero-argument function. Each invoke asks the fragment
 * for the shared DataSharedViewModel, using the stored qualifier and parameters, either of which
 * may be null.
 */
package com.privovio.freeman.old.view.mainpage.twkstick

import androidx.fragment.app.Fragment
import com.privovio.freeman.view.main.DataSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DataSharedViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val function: ParametersDefinition?) :
    Function0<DataSharedViewModel> {

    override operator fun invoke(): DataSharedViewModel = fragment.getSharedViewModel(qualifier, function)
}
