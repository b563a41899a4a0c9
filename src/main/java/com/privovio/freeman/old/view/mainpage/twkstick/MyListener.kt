package com.privovio.freeman.old.view.mainpage.twkstick

import android.transition.Transition

/**
 * Runs onEnd once, when the flash transition ends, and then removes itself, so the listeners
 * added for each flash do not pile up. The other callbacks do nothing.
 */
class MyListener(private val onEnd: () -> Unit) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {
        transition.removeListener(this)
        onEnd.invoke()
    }

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
