/*
 * An observer of Float values that ignores every change.
 */
package com.privovio.freeman.old.view.mainpage.twkstick

import androidx.lifecycle.Observer

internal object EmptyFloatObserver : Observer<Float> {
    override fun onChanged(t: Float?) {
        //nothing to do
    }
}
