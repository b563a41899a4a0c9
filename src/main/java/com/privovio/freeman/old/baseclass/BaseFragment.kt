/*
 * Fragment base with empty trial and expert view hooks for subclasses to override.
 */
package com.privovio.freeman.old.baseclass

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    open fun changeViewToTrial() {}

    open fun changeViewToExpert() {}
}
