/*
 * Declares the source of amplitude data, where each query is an RxJava Flowable that emits whole
 * lists, not single items.
 */
package com.privovio.freeman.model.additionalinformation.amplitude

import com.privovio.freeman.model.additionalinformation.IndexCalculation

import io.reactivex.Flowable

interface AmplitudeRepository {
    fun getLevelPrice(): Flowable<List<AmplitudeData>>

    fun getNearFiveDayAmplitudeTX(): Flowable<List<NearFiveDayAmplitudeTX>>

    fun getNearFiveDayAmplitudeTXPM(): Flowable<List<NearFiveDayAmplitudeTXPM>>

    /**
     * Unlike the other queries, this one emits IndexCalculation values.
     */
    fun getTwaCurrentPrice(): Flowable<List<IndexCalculation>>
}
