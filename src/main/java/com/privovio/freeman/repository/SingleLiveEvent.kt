package com.privovio.freeman.repository

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that delivers each set or posted value once: setting raises a flag, and an observer
 * runs only if it clears that flag.
 */
class SingleLiveEvent<T>(value: T? = null) : MutableLiveData<T>(value) {
    private val isChanged = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> {
            // One flag serves every observer, so only the first wrapped observer called after a
            // set receives that value.
            if (isChanged.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(value: T?) {
        isChanged.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T?) {
        isChanged.set(true)
        super.postValue(value)
    }
}
