/*
 * Exposes the current market price and a five-day amplitude ranking to the UI as LiveData, both
 * filled from AmplitudeRepository streams whose subscriptions share one CompositeDisposable.
 * Ranking requests pick a day or night transform for each RankDay and reduce each resulting series
 * to the rank of its first value. Every error handler is empty, so a failed load leaves the last
 * published value in place.
 */
package com.privovio.freeman.view.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.freeman.model.additionalinformation.amplitude.AmplitudeRepository
import com.privovio.freeman.model.additionalinformation.amplitude.RankDay
import com.privovio.freeman.model.market.WaveRank
import com.privovio.freeman.old.datacore.MarketType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class AmplitudeViewModel(private val amplitudeRepository: AmplitudeRepository) : ViewModel() {

    /**
     * onPause() clears this container, which cancels pending loads but keeps it usable for later
     * calls. onCleared() disposes it, after which any subscription added to it is disposed at
     * once.
     */
    private val disposable by lazy {
        CompositeDisposable()
    }

    private val _marketPrice = MutableLiveData<Float>()
    val marketPrice: LiveData<Float> = _marketPrice

    private val _waveRankList = MutableLiveData<List<WaveRank>>()
    val waveRankList: LiveData<List<WaveRank>> = _waveRankList

    fun getTwa00CurrentPrice() {
        amplitudeRepository.getTwaCurrentPrice()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // An empty list, a null closePrice or a failed request leaves the previous price in
                // place.
                it.firstOrNull()?.closePrice?.let { newPrice ->
                    _marketPrice.value = newPrice.toFloat()
                }
            }, {})
            .addTo(disposable)
    }

    /**
     * Market types other than Day and Night start no load, so the rank list keeps its previous
     * value.
     */
    fun getCurrentRankList(type: MarketType) {
        when (type) {
            MarketType.Day -> getNearFiveDayAmplitudeTX()
            MarketType.Night -> getNearFiveDayAmplitudeTXPM()
            else -> {}
        }
    }

    //透過原始數據 轉換成五天的排行表
    private fun getNearFiveDayAmplitudeTX() {
        // The mapping runs on the computation thread, then switches to the main thread before
        // assigning the value, because LiveData.setValue must be called on the main thread. The
        // output holds one WaveRank per RankDay entry, in enum order.
        amplitudeRepository.getNearFiveDayAmplitudeTX()
            .observeOn(Schedulers.computation())
            .map { nearFiveDayAmplitudeList ->
                RankDay.values().map { day ->
                    val transformFun = day.dayTransform
                    // Models for which the transform returns null are dropped before ranking.
                    val data = nearFiveDayAmplitudeList.mapNotNull { model ->
                        transformFun(model)
                    }
                    WaveRank.create(getRankIndex(data))
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _waveRankList.value = it
            }, {})
            .addTo(disposable)
    }

    /**
     * Same pipeline as the day version, except that each RankDay's nightTransform is applied.
     */
    private fun getNearFiveDayAmplitudeTXPM() {
        amplitudeRepository.getNearFiveDayAmplitudeTXPM()
            .observeOn(Schedulers.computation())
            .map { nearFiveDayAmplitudeList ->
                RankDay.values().map { day ->
                    val transformFun = day.nightTransform
                    val data = nearFiveDayAmplitudeList.mapNotNull { model ->
                        transformFun(model)
                    }
                    WaveRank.create(getRankIndex(data))
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _waveRankList.value = it
            }, {})
            .addTo(disposable)
    }

    /**
     * Ranks the first element among all values, highest first. For example, [3, 5, 1] sorts to [5,
     * 3, 1]; 3 sits at index 1, so its rank is 2. Ties take the better rank, so [5, 5, 2] gives 1,
     * and an empty list gives -1.
     */
    private fun getRankIndex(list: List<Int>): Int {
        return list.firstOrNull()?.let { current ->
            list.sortedDescending().indexOfFirst { it == current } + 1
        } ?: -1
    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    fun onPause() {
        disposable.clear()
    }

}
