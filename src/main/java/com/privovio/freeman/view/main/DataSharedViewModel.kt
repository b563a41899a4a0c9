/*
 * Keeps the shared market state for the main screens. It streams one-minute candlesticks for the
 * day and night sessions, reference prices and level prices from RxJava repositories, and turns
 * them into LiveData for the views. Candle results are stored in dataListDay or dataListNight.
 * setCurrentDataList then derives the high/low, midpoint cost price, last deal price, up flag and
 * display state for whichever session currentType names. breakingInfo merges the session,
 * high/low, up flag and level data into one value whenever any of them changes. Callers pick a
 * session with decideMarketType or setCurrentType, and pair doOnResume with onPause so the streams
 * run only while the screen is visible.
 */
package com.privovio.freeman.view.main

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.backend2.trial.service.TrialWeb
import com.privovio.freeman.MINUTE_INTERVAL_ONE
import com.privovio.freeman.TIME_ZONE
import com.privovio.freeman.TXF1PM_KEY
import com.privovio.freeman.TXF1_KEY
import com.privovio.freeman.WEEK_COMM_KEY
import com.privovio.freeman.model.additionalinformation.amplitude.AmplitudeData
import com.privovio.freeman.model.additionalinformation.amplitude.AmplitudeRepository
import com.privovio.freeman.model.additionalinformation.amplitude.AmplitudeTransformedData
import com.privovio.freeman.model.additionalinformation.amplitude.LevelOverObj
import com.privovio.freeman.model.additionalinformation.candlestick.CandleStickRepository
import com.privovio.freeman.model.additionalinformation.candlestick.CurrentPrice
import com.privovio.freeman.model.additionalinformation.candlestick.KStickDataState
import com.privovio.freeman.model.dynamiclink.DynamicLinkInfo
import com.privovio.freeman.model.market.KStickData
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.module.TrialManager
import com.privovio.freeman.old.datacore.BreakingInfo
import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.repository.MediaServiceRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.launch

class DataSharedViewModel(
    private val trialWeb: TrialWeb,
    private val candleStickRepository: CandleStickRepository,
    private val amplitudeRepository: AmplitudeRepository,
    private val mediaServiceRepository: MediaServiceRepository,
    private val sharedPreferenceManager: SharedPreferenceManager
) : ViewModel() {

    /**
     * Built on first access, which doOnResume forces. It runs in viewModelScope, so its coroutines
     * end when the ViewModel is cleared.
     */
    val trialManager: TrialManager by lazy {
        TrialManager(
            viewModelScope,
            sharedPreferenceManager,
            trialWeb
        )
    }

    /**
     * Holds every Rx subscription made here. onPause clears it so the next doOnResume can
     * subscribe again, and onCleared disposes it for good.
     */
    private val disposable = lazy {
        CompositeDisposable()
    }

    /**
     * Session that setCurrentDataList and the candle subscriptions use to decide what is shown.
     * Only setCurrentType sets it, so until then candle updates are stored but not published.
     */
    private var currentType: MarketType? = null

    /**
     * Starts at (0, 0) so breakingInfo has a price pair before any candles arrive. Later it holds
     * the highest high and lowest low of the shown session, and it is not reset when that
     * session's list is empty.
     */
    private val _currentMaxMinPrice: MutableLiveData<CurrentPrice> =
        MutableLiveData(CurrentPrice(0f, 0f))
    val currentMaxMinPrice: MutableLiveData<CurrentPrice>
        get() = _currentMaxMinPrice

    private val _marketType: MutableLiveData<MarketType> = MutableLiveData()

    val marketType: LiveData<MarketType>
        get() = _marketType

    /**
     * Set only by decideMarketType, so it keeps the session chosen from the clock even after
     * setCurrentType switches marketType.
     */
    private val _beginMarketType: MutableLiveData<MarketType?> = MutableLiveData()
    val beginMarketType: LiveData<MarketType?>
        get() = _beginMarketType

    /**
     * Last close of the shown session; written only through setDealPrice.
     */
    private val _dealPrice: MutableLiveData<Float> = MutableLiveData()
    val dealPrice: MutableLiveData<Float>
        get() = _dealPrice

    /**
     * True when the last close is at or above the midpoint of the session's high and low.
     */
    private val _isUp: MutableLiveData<Boolean> = MutableLiveData()
    val isUp: MutableLiveData<Boolean>
        get() = _isUp

    private val _referencePrice: MutableLiveData<Float> = MutableLiveData()
    val referencePrice: LiveData<Float>
        get() = _referencePrice

    /**
     * Midpoint of the session's high and low, or null when the session has no candles.
     */
    private val _costPrice: MutableLiveData<Float> = MutableLiveData()
    val costPrice: MutableLiveData<Float>
        get() = _costPrice

    private val _currentShowDataList: MutableLiveData<KStickDataState> = MutableLiveData()
    val currentShowDataList: LiveData<KStickDataState>
        get() = _currentShowDataList

    /**
     * Candles per session, kept sorted by timeTick. They survive onPause, so the duplicate check
     * after the next resume compares against them.
     */
    private val dataListDay: MutableList<KStickData> = mutableListOf()
    private val dataListNight: MutableList<KStickData> = mutableListOf()

    private val _amplitudeTransformedData by lazy { MutableLiveData<AmplitudeTransformedData>() }
    val amplitudeTransformedData: LiveData<AmplitudeTransformedData>
        get() = _amplitudeTransformedData

    /**
     * Week [high, low]. It starts as [0, 0] and is replaced only when the WEEK_COMM_KEY record
     * gives a different pair.
     */
    private val _weekPrice by lazy { MutableLiveData(listOf(0, 0)) }
    val weekPrice: LiveData<List<Int>>
        get() = _weekPrice

    private val _dynamicLinkInfo by lazy { MutableLiveData<DynamicLinkInfo>() }
    val dynamicLinkInfo: LiveData<DynamicLinkInfo>
        get() = _dynamicLinkInfo

    private val _targetMediaUrl by lazy { MutableLiveData<String>() }
    val targetMediaUrl: LiveData<String>
        get() = _targetMediaUrl

    /**
     * Set to true after a session's channel sends a non-Success result, which makes
     * setCurrentDataList show KStickDataState.CleanData instead of the list. The next Success
     * resets it.
     */
    private var isCleanDay = false
    private var isCleanNight = false

    /**
     * Rebuilt from four sources in init. It emits only once all four have values and the current
     * session has at least one candle.
     */
    val breakingInfo: MediatorLiveData<BreakingInfo> = MediatorLiveData()

    /**
     * Only a successful result updates targetMediaUrl; otherwise it keeps its last value.
     */
    fun getMediaUrl(mediaId: Long) {
        viewModelScope.launch {
            mediaServiceRepository.getMediaUrl(
                mediaId
            ).onSuccess { targetUrl ->
                _targetMediaUrl.value = targetUrl
            }
        }
    }

    /**
     * Publishes nothing when the intent has no extras, lacks the key, or holds another type under
     * it.
     */
    fun parseIntentToDynamicInfo(intent: Intent) {
        (intent.extras?.getSerializable("KEY_DYNAMIC_LINK_INFO") as? DynamicLinkInfo)?.let {
            _dynamicLinkInfo.value = it
        }
    }

    init {
        // Latest values from each source, kept in the init closures because MediatorLiveData hands
        // each callback only its own source's value. The sources are observed only while
        // breakingInfo has an active observer, so these stay null until then.
        var latestMarketType: MarketType? = null
        var latestCurrentPrice: CurrentPrice? = null
        var latestIsUp: Boolean? = null
        var latestAmplitudeData: AmplitudeTransformedData? = null
        // Each of the four sources records its value and recomputes. A null result leaves
        // breakingInfo at its last value.
        breakingInfo.addSource(_marketType) {
            latestMarketType = it
            val newInfo = genBreakingInfo(latestMarketType,
                latestCurrentPrice, latestIsUp, latestAmplitudeData)
            newInfo?.let { breakingInfo.value = it }
        }
        breakingInfo.addSource(_currentMaxMinPrice) {
            latestCurrentPrice = it
            val newInfo = genBreakingInfo(latestMarketType,
                latestCurrentPrice, latestIsUp, latestAmplitudeData)
            newInfo?.let { breakingInfo.value = it }
        }
        breakingInfo.addSource(_isUp) {
            latestIsUp = it
            val newInfo = genBreakingInfo(latestMarketType,
                latestCurrentPrice, latestIsUp, latestAmplitudeData)
            newInfo?.let { breakingInfo.value = it }
        }
        breakingInfo.addSource(_amplitudeTransformedData) {
            latestAmplitudeData = it
            val newInfo = genBreakingInfo(latestMarketType,
                latestCurrentPrice, latestIsUp, latestAmplitudeData)
            newInfo?.let { breakingInfo.value = it }
        }
    }

    /**
     * Returns null while any input is missing or the chosen session has no candles. Otherwise it
     * builds from that session's last close and its up and down level lists. The candle lists are
     * read directly, so a candle change reaches breakingInfo only through the _currentMaxMinPrice
     * and _isUp values that setCurrentDataList publishes.
     */
    @Suppress("NAME_SHADOWING")
    private fun genBreakingInfo(
        marketType: MarketType?,
        currentPrice: CurrentPrice?,
        isUp: Boolean?,
        amplitudeTransformedData: AmplitudeTransformedData?
    ): BreakingInfo? {
        if (
            marketType == null ||
            currentPrice == null ||
            isUp == null ||
            amplitudeTransformedData == null
        ) {
            return null
        }
        return when (marketType) {
            MarketType.Day -> {
                // This return null leaves the whole function, not just the branch.
                val newPrice = dataListDay.lastOrNull()?.closePr ?: return null
                BreakingInfo.create(
                    closePrice = newPrice.toFloat(),
                    isUp = isUp,
                    upList = amplitudeTransformedData.dayUpLevelList,
                    downList = amplitudeTransformedData.dayDownLevelList,
                    currentPrice = currentPrice
                )
            }
            MarketType.Night -> {
                val newPrice = dataListNight.lastOrNull()?.closePr ?: return null
                BreakingInfo.create(
                    closePrice = newPrice.toFloat(),
                    isUp = isUp,
                    upList = amplitudeTransformedData.nightUpLevelList,
                    downList = amplitudeTransformedData.nightDownLevelList,
                    currentPrice = currentPrice
                )
            }
        }
    }

    /**
     * currentType must be set before setCurrentDataList reads it. The call publishes the session,
     * recomputes the derived prices from the stored candles at once, and requests that session's
     * reference price.
     */
    fun setCurrentType(type: MarketType) {
        currentType = type
        _marketType.value = type
        setCurrentDataList()
        getReferencePrice(type)
    }

    /**
     * Each call adds one more subscription to the shared disposable. A null referencePrice is
     * published as null; a failed request publishes nothing.
     */
    fun getReferencePrice(type: MarketType) {
        // Any type other than Day asks for the night reference price.
        if (type == MarketType.Day) {
            candleStickRepository.getReferencePrice(
                commKey = TXF1_KEY
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ futuresCommodity ->
                    _referencePrice.value = futuresCommodity.referencePrice?.toFloat()
                }, {})
                .addTo(disposable.value)
        } else {
            candleStickRepository.getReferencePriceNight(
                commKey = TXF1PM_KEY
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ futuresCommodityNight ->
                    _referencePrice.value = futuresCommodityNight.referencePrice?.toFloat()
                }, {})
                .addTo(disposable.value)
        }
    }

    private fun setCurrentDataList() {
        val currentList: Pair<List<KStickData>, Boolean> = when (currentType) {
            MarketType.Day -> {
                // An empty list gives a null max and min, so midPrice is null. costPrice then
                // becomes null, while _currentMaxMinPrice, _isUp and dealPrice keep their previous
                // values.
                val maxPrice = dataListDay.maxByOrNull {
                    it.highPr
                }?.highPr
                val minPrice = dataListDay.minByOrNull {
                    it.lowPr
                }?.lowPr
                // Example: highs up to 105 and lows down to 95 give CurrentPrice(105, 95) and a
                // midpoint of (105 + 95) / 2 = 100. A last close of 101 then sets isUp true, cost
                // price 100 and deal price 101. A close of exactly 100 also counts as up.
                val midPrice: Float? = if (maxPrice != null && minPrice != null) {
                    _currentMaxMinPrice.value = CurrentPrice(maxPrice.toFloat(), minPrice.toFloat())
                    (maxPrice + minPrice) / 2f
                } else null
                setCostPrice(midPrice)

                dataListDay.lastOrNull()?.closePr?.let {
                    midPrice?.let { mid ->
                        _isUp.value = it.toFloat() >= mid
                    }
                    setDealPrice(it.toFloat())
                }
                Pair(dataListDay, isCleanDay)
            }
            else -> {
                val maxPrice = dataListNight.maxByOrNull {
                    it.highPr
                }?.highPr
                val minPrice = dataListNight.minByOrNull {
                    it.lowPr
                }?.lowPr
                val midPrice: Float? = if (maxPrice != null && minPrice != null) {
                    _currentMaxMinPrice.value = CurrentPrice(maxPrice.toFloat(), minPrice.toFloat())
                    (maxPrice + minPrice) / 2f
                } else null
                setCostPrice(midPrice)

                dataListNight.lastOrNull()?.closePr?.let {
                    midPrice?.let { mid ->
                        _isUp.value = it.toFloat() >= mid
                    }
                    setDealPrice(it.toFloat())
                }
                dataListNight.lastOrNull()?.let {
                    setDealPrice(it.closePr.toFloat())
                }

                Pair(dataListNight, isCleanNight)
            }
        }
        // The clean flag takes precedence over the stored list, so a failure after good data hides
        // the chart without discarding dataListDay or dataListNight.
        _currentShowDataList.value = if(currentList.second) {
            KStickDataState.CleanData
        } else {
            KStickDataState.Success(currentList.first)
        }
    }

    /**
     * Errors go to an empty handler, so the previous level data stays in place.
     */
    private fun subscribeBaseData() {
        amplitudeRepository
            .getLevelPrice()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ levelList ->
                genLevelObjectMap(
                    levelList
                )
            }, {})
            .addTo(disposable.value)
    }

    private fun subscribeCandleStickDayData() {
        // The Pair holds the commodity id and the one-minute interval. The id must match the one
        // used for reference prices and for the amplitude key "TXF1".
        candleStickRepository
            .getDayChannel(
                typePair = Pair(TXF1_KEY, MINUTE_INTERVAL_ONE)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                if (result is KStickDataState.Success) {
                    // Any Success clears the clean flag first, even an empty one that is then
                    // skipped.
                    isCleanDay = false
                    // An empty Success keeps the stored candles and publishes nothing.
                    if (result.dataList.isEmpty()) return@subscribe

                    // Skips the update when the count and the final candle both match what is
                    // stored, so a repeated snapshot does not re-emit the same chart.
                    if (dataListDay.isNotEmpty() &&
                        dataListDay.size == result.dataList.size &&
                        dataListDay.last() == result.dataList.last()) {
                        return@subscribe
                    }

                    // Replaces the list rather than appending, treating each Success as the whole
                    // session list re-sorted by timeTick.
                    dataListDay.clear()
                    dataListDay.addAll(result.dataList.sortedBy {
                        it.timeTick
                    })

                    // Candles for the session not on screen are stored but not published;
                    // setCurrentType publishes them when the session is switched.
                    if (currentType == MarketType.Day) {
                        setCurrentDataList()
                    }
                } else {
                    isCleanDay = true
                    if (currentType == MarketType.Day) {
                        setCurrentDataList()
                    }
                }
            }
            .addTo(disposable.value)
    }

    /**
     * Follows the day channel's flow, except that an empty Success is not skipped. It empties
     * dataListNight and, while Night is shown, publishes an empty list with a null cost price.
     */
    private fun subscribeCandleStickNightData() {
        candleStickRepository
            .getNightChannel(
                typePair = Pair(TXF1PM_KEY, MINUTE_INTERVAL_ONE)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                if (result is KStickDataState.Success) {
                    isCleanNight = false
                    if (dataListNight.isNotEmpty() &&
                        dataListNight.size == result.dataList.size &&
                        dataListNight.last() == result.dataList.last()) {
                        return@subscribe
                    }

                    dataListNight.clear()
                    dataListNight.addAll(result.dataList.sortedBy {
                        it.timeTick
                    })

                    if (currentType == MarketType.Night) {
                        setCurrentDataList()
                    }
                } else {
                    isCleanNight = true
                    if (currentType == MarketType.Night) {
                        setCurrentDataList()
                    }
                }
            }
            .addTo(disposable.value)
    }

    /**
     * Groups the level records by commKey into day, night and week up and down lists, ignoring any
     * other key. A repeated key appends its levels after the earlier ones and replaces the earlier
     * amplitude. A key that never appears leaves its lists empty and its amplitude at 0.
     */
    private fun genLevelObjectMap(data: List<AmplitudeData>) {
        // An empty response keeps the previous amplitudeTransformedData instead of publishing
        // empty lists.
        if (data.isEmpty()) return

        val dayUpLevelList: MutableList<LevelOverObj> = mutableListOf()
        val dayDownLevelList: MutableList<LevelOverObj> = mutableListOf()

        val nightUpLevelList: MutableList<LevelOverObj> = mutableListOf()
        val nightDownLevelList: MutableList<LevelOverObj> = mutableListOf()

        val weekUpLevelList: MutableList<LevelOverObj> = mutableListOf()
        val weekDownLevelList: MutableList<LevelOverObj> = mutableListOf()

        var dayAmplitude = 0
        var nightAmplitude = 0
        var weekAmplitude = 0
        data.forEach {
            when (it.commKey) {
                TXF1PM_KEY -> {
                    val transformedData = transformToPairList(it)
                    nightAmplitude = it.todayAmplitude
                    nightUpLevelList.addAll(transformedData.first)
                    nightDownLevelList.addAll(transformedData.second)
                }
                TXF1_KEY -> {
                    val transformedData = transformToPairList(it)
                    dayAmplitude = it.todayAmplitude
                    dayUpLevelList.addAll(transformedData.first)
                    dayDownLevelList.addAll(transformedData.second)
                }
                WEEK_COMM_KEY -> {
                    val transformedData = transformToPairList(it)
                    weekUpLevelList.addAll(transformedData.first)
                    weekDownLevelList.addAll(transformedData.second)

                    // The week amplitude and range change only when the record carries them. High
                    // is low plus amplitude, so low 17000 with amplitude 300 gives [17300, 17000].
                    it.weekAmplitude?.let { amp ->
                        weekAmplitude = amp

                        it.weekLowPrice?.let { low ->
                            val high = low + amp

                            val currentPrice = _weekPrice.value ?: mutableListOf(
                                0,
                                0
                            )
                            // 資料相同時不重複發出
                            if (!(currentPrice[0] == high && currentPrice[1] == low)) {
                                _weekPrice.value = mutableListOf(
                                    high,
                                    low
                                )
                            }
                        }
                    }
                }
            }
        }
        // Published on every non-empty response, even when unchanged, which makes breakingInfo
        // recompute.
        _amplitudeTransformedData.value = AmplitudeTransformedData(
            dayUpLevelList,
            dayDownLevelList,
            nightUpLevelList,
            nightDownLevelList,
            weekUpLevelList,
            weekDownLevelList,
            dayAmplitude,
            nightAmplitude,
            weekAmplitude
        )
    }

    /**
     * Builds five up and five down levels with indexes 0 to 4, ordered from the outer-home-run
     * price to the one-base price. The third argument is true for every up entry and false for
     * every down entry, and the second is false for all.
     */
    private fun transformToPairList(data: AmplitudeData): Pair<List<LevelOverObj>, List<LevelOverObj>> {
        val upList = listOf(
                LevelOverObj(
                    0,
                    false,
                    true,
                    data.upOuterHomeRunLevelPrice.toFloat()
                ),
                LevelOverObj(
                    1,
                    false,
                    true,
                    data.upHomeRunLevelPrice.toFloat()
                ),
                LevelOverObj(
                    2,
                    false,
                    true,
                    data.upThreeBaseLevelPrice.toFloat()
                ),
                LevelOverObj(
                    3,
                    false,
                    true,
                    data.upTwoBaseLevelPrice.toFloat()
                ),
                LevelOverObj(
                    4,
                    false,
                    true,
                    data.upOneBaseLevelPrice.toFloat()
                )
            )

        val downList = listOf(
                LevelOverObj(
                    0,
                    false,
                    false,
                    data.downOuterHomeRunLevelPrice.toFloat()
                ),
                LevelOverObj(
                    1,
                    false,
                    false,
                    data.downHomeRunLevelPrice.toFloat()
                ),
                LevelOverObj(
                    2,
                    false,
                    false,
                    data.downThreeBaseLevelPrice.toFloat()
                ),
                LevelOverObj(
                    3,
                    false,
                    false,
                    data.downTwoBaseLevelPrice.toFloat()
                ),
                LevelOverObj(
                    4,
                    false,
                    false,
                    data.downOneBaseLevelPrice.toFloat()
                )
            )
        return Pair(upList, downList)
    }

    /**
     * Writes only on change, because setValue notifies observers even for an equal value.
     */
    private fun setDealPrice(dealPrice: Float) {
        if (_dealPrice.value != dealPrice) {
            _dealPrice.value = dealPrice
        }
    }

    /**
     * A null compared with null counts as equal, so a session that stays empty emits no repeated
     * nulls.
     */
    private fun setCostPrice(costPrice: Float?) {
        if (_costPrice.value == costPrice) return

        _costPrice.value = costPrice
    }

    /**
     * Each call adds one subscription per stream, so it must alternate with onPause. Otherwise
     * streams run twice and updates are processed twice.
     */
    fun doOnResume() {
        trialManager.checkAuthIsTrial()
        subscribeBaseData()
        subscribeCandleStickDayData()
        subscribeCandleStickNightData()
    }

    /**
     * clear disposes the subscriptions but keeps the container usable for the next doOnResume.
     * Stored candles and LiveData values are kept.
     */
    fun onPause() {
        trialManager.stopTrialTimer()
        disposable.value.clear()
    }

    override fun onCleared() {
        // Unlike clear, dispose also disposes any subscription added afterwards.
        disposable.value.dispose()
        super.onCleared()
    }

    fun decideMarketType() {
        // Both times use TIME_ZONE, so the session follows that zone's wall clock rather than the
        // device's.
        val now = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE)).timeInMillis
        val startTime = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE)).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // clone returns Any, so the cast is needed before add. Cloning keeps startTime at midnight
        // for the second bound.
        val startDayTime = startTime.clone().run {
            this as Calendar
            add(Calendar.HOUR_OF_DAY, 8)
            add(Calendar.MINUTE, 30)
            timeInMillis
        }
        val endDayTime = startTime.clone().run {
            this as Calendar
            add(Calendar.HOUR_OF_DAY, 14)
            add(Calendar.MINUTE, 45)
            timeInMillis
        }

        // Both bounds are exclusive, so 08:30:00.000 and 14:45:00.000 give Night. For example,
        // 10:00 gives Day, while 15:00 or 02:00 gives Night.
        val type = if (now > startDayTime && now < endDayTime)
            MarketType.Day
        else
            MarketType.Night
        // Unlike setCurrentType, this leaves currentType unset and requests no reference price.
        // Derived prices therefore stay unpublished until setCurrentType runs.
        _marketType.value = type
        _beginMarketType.value = type
    }
}
