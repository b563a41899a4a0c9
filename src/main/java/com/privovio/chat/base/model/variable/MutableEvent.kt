/*
 * Wraps MutableLiveData so a value set through setValue is passed on at most once. setValue raises
 * a shared pending flag, and each wrapped observer forwards the value only if it is the one that
 * clears that flag.
 */
package com.privovio.chat.base.model.variable

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData whose each set value reaches a lifecycle observer once.
 */
class MutableEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            // Because compareAndSet lets a single delivery clear the flag, a value replayed to an
            // observer that becomes active again, for example after the view is recreated, is
            // dropped.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
