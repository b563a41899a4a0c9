package com.privovio.freeman.old.view.mainpage.twkstick

import android.transition.Transition

/**
 * Runs onEnd when the flash transition ends; the other callbacks do nothing.
 */
class MyListener(private val onEnd: () -> Unit) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {
        onEnd.invoke()
    }

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
