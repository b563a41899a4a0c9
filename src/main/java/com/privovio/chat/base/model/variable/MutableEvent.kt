package com.privovio.chat.base.model.variable

import com.privovio.freeman.repository.SingleLiveEvent

/**
 * A LiveData whose each value is delivered once; the app's SingleLiveEvent does that.
 */
typealias MutableEvent<T> = SingleLiveEvent<T>
