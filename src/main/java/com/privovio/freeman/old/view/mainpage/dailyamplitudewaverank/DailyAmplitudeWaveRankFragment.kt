/*
 * Shows the amplitude levels of the day or night market, the current wave rank or week price list,
 * and today's price range, and keeps analytics timers running for what the user is viewing. Data
 * arrives through LiveData observers registered in onViewCreated; each one stores its value in a
 * field and calls a redraw method that reads the latest fields, not only the value just received.
 * The market type, the Day/Week tab and the chosen level button (auto, up or down) together decide
 * which level list mAmplitudeAdapter shows. The setters of showInfoMarketType and showUpDownIndex
 * stop the timer of the old choice and start the new one. The level button timer names also depend
 * on currentTabPosition.
 */
package com.privovio.freeman.old.view.mainpage.dailyamplitudewaverank

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.freeman.R
import com.privovio.freeman.TIME_ZONE
import com.privovio.freeman.model.additionalinformation.amplitude.AmplitudeTransformedData
import com.privovio.freeman.model.additionalinformation.candlestick.CurrentPrice
import com.privovio.freeman.model.dynamiclink.DynamicLinkBehavior
import com.privovio.freeman.module.EventHelper
import com.privovio.freeman.old.baseclass.BaseFragment
import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.old.dialog.DayNightSwitchDialog
import com.privovio.freeman.old.oldmodule.ColorCollection
import com.privovio.freeman.old.oldmodule.GoToPageMethod
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import com.privovio.freeman.old.view.mainpage.MainPage
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import com.privovio.freeman.view.main.AmplitudeViewModel
import com.privovio.freeman.view.main.DataSharedViewModel
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * The level list always uses mAmplitudeAdapter. The lower list swaps between mWaveRankAdapter on
 * the Day tab and mWeekPriceAdapter on the Week tab.
 */
class DailyAmplitudeWaveRankFragment : BaseFragment() {
    companion object {
        private const val TAG = "DailyAmplitudeWaveRankFragment"
        /**
         * These are positions in amplitude_type_tabLayout, and currentTabPosition holds one of
         * them. Every branch that does not match TAB_DAY is treated as the week tab.
         */
        private const val TAB_DAY = 0
        private const val TAB_WEEK = 1
    }

    private val amplitudeViewModel: AmplitudeViewModel by viewModel()

    private val dataSharedViewModel: DataSharedViewModel by sharedViewModel()

    /**
     * The market whose data is on screen, null until the first switch. The level lists and the
     * amplitude text treat any value other than Day, null included, as night.
     */
    private var showInfoMarketType: MarketType? = null
        set(value) {
            // set stop event
            getDayNightEventName(field)?.apply { EventHelper.stopRecordTime(this) }

            // The stop name is computed from field before it is overwritten, so the old market's
            // timer ends and the new one's begins. A null side gives no name and is skipped.
            getDayNightEventName(value)?.apply { EventHelper.startRecordTime(this) }
            field = value
        }

    /**
     * The index of the chosen level button, in mButtonArray order: 0 auto, 1 up, 2 down. Both the
     * stopped and the started timer names use the tab current at the moment of assignment.
     */
    private var showUpDownIndex: Int = 0
        set(value) {
            // set stop event
            getUpDownEventName(field)?.apply { EventHelper.stopRecordTime(this) }

            getUpDownEventName(value)?.apply { EventHelper.startRecordTime(this) }
            field = value
        }

    /**
     * The last direction received from the isUp stream. Null means none has been applied for the
     * current market yet. selectDayOrNightButton sets it back to null, so the next isUp value runs
     * autoClick once.
     */
    private var currentIsUp: Boolean? = null

    /**
     * Updated only in onTabSelected, so during onTabUnselected it still holds the tab being left.
     */
    private var currentTabPosition = 0

    /**
     * Both counters are only set back to zero, by resetStatusNum, when the market changes.
     */
    private var mLevelStatusNum: Int = 0
    private var mWaveRankStatusNum: Int = 0
    /**
     * The latest high and low from currentMaxMinPrice. setDayUpdateLevelList compares each level
     * value against these.
     */
    private var currentPrice: CurrentPrice = CurrentPrice(0f, 0f)
    /**
     * Null until the first amplitudeTransformedData value. While it is null, both level methods
     * leave the adapter as it is.
     */
    private var amplitudeData: AmplitudeTransformedData? = null

    /**
     * A zero in dealPrice or marketPrice means that price has not arrived, and setPriceRange then
     * shows a dash.
     */
    private var dealPrice = 0f
    private var marketPrice = 0f
    private var referencePrice = 0f

    /**
     * The direction on display, true for up and false for down. It is set by autoClick, upClick
     * and downClick, and read by the level lists, the header text and the week price adapter.
     */
    private var mIsUp: Boolean = false
    /**
     * The market the session began in. When it is set and differs from the requested market,
     * switching first asks through DayNightSwitchDialog.
     */
    private var beginType: MarketType? = null

    /**
     * Holds the auto, up and down buttons in that order. setButtonArrayBackground indexes it with
     * the same numbers as showUpDownIndex.
     */
    private lateinit var mButtonArray: Array<Button>
    private lateinit var mAmplitudeAdapter: AmplitudeAdapter
    private lateinit var mWaveRankAdapter: WaveRankAdapter
    private lateinit var mWeekPriceAdapter: WeekPriceAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This method only inflates the layout. All wiring happens in onViewCreated, which relies
        // on requireView throughout.
        return inflater.inflate(R.layout.fragment_dailyamplitude_waverank, container, false)
    }

    @SuppressLint("DefaultLocale")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mAutoLevelButton = requireView().findViewById<Button>(R.id.auto_level_button)
        val mUpLevelButton = requireView().findViewById<Button>(R.id.up_level_button)
        val mDownLevelButton = requireView().findViewById<Button>(R.id.down_level_button)

        mButtonArray = arrayOf(mAutoLevelButton, mUpLevelButton, mDownLevelButton)

        // amplitude RecyclerView
        requireView().findViewById<RecyclerView>(R.id.dailyAmplitude_recyclerView)
            .setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.dailyAmplitude_recyclerView).layoutManager =
            LinearLayoutManager(activity)

        // Starts empty and is refilled through renewDataList by setDayUpdateLevelList or
        // setWeekUpdateLevelList.
        mAmplitudeAdapter = AmplitudeAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.dailyAmplitude_recyclerView).adapter =
            mAmplitudeAdapter

        // waveRank RecyclerView
        requireView().findViewById<RecyclerView>(R.id.waveRank_recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.waveRank_recyclerView).layoutManager =
            CustomLinearLayoutManager(requireActivity())

        mWaveRankAdapter = WaveRankAdapter(mutableListOf())
        // Built with mIsUp false and the values [0, 0]. It is attached to waveRank_recyclerView
        // only while the Week tab is selected, yet it keeps receiving weekPrice and direction
        // updates while detached.
        mWeekPriceAdapter = WeekPriceAdapter(mIsUp, listOf(0, 0))

        requireView().findViewById<RecyclerView>(R.id.waveRank_recyclerView).adapter =
            mWaveRankAdapter

        // button click listener
        requireView().findViewById<Button>(R.id.auto_level_button).setOnClickListener {
            // Auto reuses the last direction from the isUp stream, or down if none has arrived
            // yet.
            showUpDownIndex = 0
            autoClick(
                // replay the last status
                isUp = currentIsUp ?: false
            )
        }

        requireView().findViewById<Button>(R.id.up_level_button).setOnClickListener {
            // The index is set before the click method runs, so the timer name matches the button
            // now being highlighted.
            showUpDownIndex = 1
            upClick()
        }

        requireView().findViewById<Button>(R.id.down_level_button).setOnClickListener {
            showUpDownIndex = 2
            downClick()
        }

        // change day or night market click
        requireView().findViewById<TextView>(R.id.day_market_textView).setOnClickListener {
            // Tapping the market already shown does nothing. Otherwise showDialog decides whether
            // confirmation is needed.
            if (showInfoMarketType != MarketType.Day) {
                showDialog(MarketType.Day)
            }
        }
        requireView().findViewById<TextView>(R.id.night_market_textView).setOnClickListener {
            if (showInfoMarketType != MarketType.Night) {
                showDialog(MarketType.Night)
            }
        }

        // go to upgrade page click
        requireView().findViewById<ConstraintLayout>(R.id.btnGotoUpgrade).setOnClickListener {
            // The logged value names the lock of the tab in view.
            val which =
                if (currentTabPosition == TAB_DAY) "TTW_DayLevelPrice_locker" else "TTW_WeekLevelPrice_locker"
            EventHelper.logEvent("enterupgrade_button_clicked", mapOf("which" to which))
            GoToPageMethod.goToUpGradePage(
                requireActivity() as MainPageActivity, MainPage.DailyAmplitudeWaveRank
            )
        }

        // This sets the starting visibility from the auth setting. The isTrial observer below can
        // later change it either way.
        if (AppSetting.authSetting.authIsFree) {
            requireView().findViewById<ConstraintLayout>(R.id.btnGotoUpgrade).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.btnGotoUpgrade).visibility =
                View.GONE
        }

        // The price is requested here and comes back through marketPrice. setPriceRange requests
        // it again as long as it is still zero.
        amplitudeViewModel.getTwa00CurrentPrice()
        amplitudeViewModel.marketPrice.observe(viewLifecycleOwner, Observer {
            marketPrice = it
            setPriceRange()
        })
        amplitudeViewModel.waveRankList.observe(viewLifecycleOwner, Observer {
            // Each emission replaces the whole rank list for the market last passed to
            // getCurrentRankList.
            mWaveRankAdapter.renewDataList(data = it.toMutableList())
        })

        // day or night
        dataSharedViewModel.marketType.observe(viewLifecycleOwner, Observer {
            // A value equal to showInfoMarketType is skipped, so a market already applied by a
            // click is not applied a second time.
            if (showInfoMarketType != it) {
                onTypeClick(it)
            }
        })

        dataSharedViewModel.beginMarketType.observe(viewLifecycleOwner, Observer {
            beginType = it
        })

        requireView().findViewById<TabLayout>(R.id.amplitude_type_tabLayout)?.apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {}

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    when (tab?.position) {
                        TAB_DAY -> {
                            // The Day tab's viewing timer starts here and stops in
                            // onTabUnselected.
                            EventHelper.startRecordTime("TTW_DayWaving_click")

                            // This hides the week section, shows today's section and puts the rank
                            // adapter back on the lower list.
                            requireView().findViewById<ConstraintLayout>(R.id.near_week_constraintLayout).visibility =
                                View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.today_wavePrice_layout).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.waveRank_recyclerView).adapter =
                                mWaveRankAdapter

                            // Set before the level timer restarts, so getUpDownEventName builds
                            // the Day name.
                            currentTabPosition = TAB_DAY
                            // The chosen level button's timer goes on under this tab's name.
                            getUpDownEventName(showUpDownIndex)?.let { EventHelper.startRecordTime(it) }
                            setDayUpdateLevelList()
                        }
                        TAB_WEEK -> {
                            EventHelper.startRecordTime("TTW_WeekWaving_click")

                            requireView().findViewById<ConstraintLayout>(R.id.near_week_constraintLayout).visibility =
                                View.VISIBLE
                            requireView().findViewById<ConstraintLayout>(R.id.today_wavePrice_layout).visibility =
                                View.GONE
                            requireView().findViewById<RecyclerView>(R.id.waveRank_recyclerView).adapter =
                                mWeekPriceAdapter

                            // Assigned before getUpDownEventName, so the restarted timer carries
                            // the Week name.
                            currentTabPosition = TAB_WEEK
                            getUpDownEventName(showUpDownIndex)?.let { EventHelper.startRecordTime(it) }
                            setWeekUpdateLevelList()
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // The leaving tab's level button timer stops under that tab's name.
                    getUpDownEventName(showUpDownIndex)?.let { EventHelper.stopRecordTime(it) }
                    when (tab?.position) {
                        TAB_DAY -> {
                            EventHelper.stopRecordTime("TTW_DayWaving_click")
                        }
                        TAB_WEEK -> {
                            EventHelper.stopRecordTime("TTW_WeekWaving_click")
                        }
                    }
                }
            })
        }

        dataSharedViewModel.trialManager.isTrial.observe(
            viewLifecycleOwner,
            Observer {
                // A true trial state hides the upgrade button through changeViewToExpert.
                if (it) {
                    changeViewToExpert()
                } else {
                    changeViewToTrial()
                }

            })

        // get from data share view model
        dataSharedViewModel.referencePrice.observe(viewLifecycleOwner, Observer {
            referencePrice = it
        })

        // A new deal price redraws the range, which also needs marketPrice.
        dataSharedViewModel.dealPrice.observe(viewLifecycleOwner, Observer {
            dealPrice = it
            setPriceRange()
        })

        dataSharedViewModel.amplitudeTransformedData.observe(
            viewLifecycleOwner,
            Observer { data ->
                amplitudeData = data
                // The amplitude text and the level list are redrawn from the stored data. The week
                // text takes the value directly.
                setDailyAmplitude()
                // The levels follow new data, also when the direction came first.
                setUpdateLevelList()

                requireView().findViewById<TextView>(R.id.near_week_textView).text =
                    data.weekAmplitude.toString()
            }
        )

        dataSharedViewModel.currentMaxMinPrice.observe(viewLifecycleOwner, Observer {
            currentPrice = it
            // The over markers follow the new high and low.
            setUpdateLevelList()
        })

        dataSharedViewModel.weekPrice.observe(viewLifecycleOwner, Observer {
            // The adapter receives the direction on display now. Later direction changes reach it
            // through clickChangeLevel.
            mWeekPriceAdapter.updateValue(mIsUp, it)
        })

        dataSharedViewModel.isUp.observe(viewLifecycleOwner, Observer {
            // Only the first direction after start or after a market switch moves the display to
            // auto with that direction. Later values are only remembered, for the next auto tap or
            // resume.
            if (currentIsUp == null) {
                autoClick(it)
            }
            currentIsUp = it
        })

        dataSharedViewModel.dynamicLinkInfo.observe(viewLifecycleOwner, Observer { info ->

            if (info.mainPage == DynamicLinkBehavior.WAVE) {
                // A wave link picks the tab by subPage: "1" selects Day and "2" selects Week. Any
                // other value, or a null subPage, leaves the tab alone. Selecting a different tab
                // runs the listener above, which swaps the layouts and adapters.
                info.subPage?.let { s ->
                    when (s) {
                        "1" -> {
                            requireView().findViewById<TabLayout>(R.id.amplitude_type_tabLayout).selectTab(requireView().findViewById<TabLayout>(R.id.amplitude_type_tabLayout).getTabAt(TAB_DAY))
                        }
                        "2" -> {
                            requireView().findViewById<TabLayout>(R.id.amplitude_type_tabLayout).selectTab(requireView().findViewById<TabLayout>(R.id.amplitude_type_tabLayout).getTabAt(TAB_WEEK))
                        }
                    }
                }
            }
        })

    }

    /**
     * The market timer stops here and onResume restarts it. The level button timer is not touched
     * on pause.
     */
    override fun onPause() {
        amplitudeViewModel.onPause()
        getDayNightEventName(showInfoMarketType)?.apply { EventHelper.stopRecordTime(this) }
        super.onPause()
    }

    /**
     * The isTrial observer calls this when its value is true.
     */
    override fun changeViewToExpert() {
        requireView().findViewById<ConstraintLayout>(R.id.btnGotoUpgrade).visibility = View.GONE
    }

    override fun changeViewToTrial() {
        requireView().findViewById<ConstraintLayout>(R.id.btnGotoUpgrade).visibility = View.VISIBLE
    }

    /**
     * Switches at once when no begin market is known or the target is the begin market. Otherwise
     * it asks first and switches only on the positive button, and any button dismisses the dialog.
     * Example: with begin Day, choosing Night opens the dialog; with begin Night, choosing Night
     * switches directly.
     */
    private fun showDialog(targetMarket: MarketType) {
        if (beginType == null || beginType == targetMarket) {
            onTypeClick(targetMarket)
        } else {
            val dialog = DayNightSwitchDialog(beginType ?: return) { dialogInterface, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    onTypeClick(targetMarket)
                }
                dialogInterface.dismiss()
            }
            // showNow runs the transaction immediately, so dialog.dialog can be reached right
            // after to turn off dismissal by an outside touch.
            dialog.showNow(childFragmentManager, TAG)
            dialog.dialog?.apply {
                setCanceledOnTouchOutside(false)
            }
        }
    }

    private fun onTypeClick(type: MarketType) {
        // changeShowType must run first, because the level list, the rank request, the price range
        // and the amplitude text all read showInfoMarketType.
        changeShowType(type)
        setUpdateLevelList()
        amplitudeViewModel.getCurrentRankList(type)
        setPriceRange()
        setDailyAmplitude()
    }

    /**
     * Highlights the chosen market label and records the type, which moves the market timer. It
     * then clears the status counters and passes the type to the shared model.
     */
    private fun changeShowType(type: MarketType) {
        if (type == MarketType.Day) {
            requireView().findViewById<TextView>(R.id.day_market_textView).apply {
                val dayMarket = this
                requireView().findViewById<TextView>(R.id.night_market_textView).apply {
                    selectDayOrNightButton(dayMarket, this@apply)
                }
            }
        } else {
            requireView().findViewById<TextView>(R.id.night_market_textView).apply {
                val nightMarket = this
                requireView().findViewById<TextView>(R.id.day_market_textView).apply {
                    selectDayOrNightButton(nightMarket, this@apply)
                }
            }
        }

        showInfoMarketType = type
        resetStatusNum()
        dataSharedViewModel.setCurrentType(type)
    }

    /**
     * Sends the redraw to the list of the tab in view; any position other than TAB_DAY gets the
     * week list.
     */
    private fun setUpdateLevelList() {
        if (currentTabPosition == TAB_DAY) {
            setDayUpdateLevelList()
        } else {
            setWeekUpdateLevelList()
        }
    }

    /**
     * Picks day or night lists by showInfoMarketType and up or down lists by mIsUp, then marks the
     * levels already reached. An up level counts when the high is at or above its value, and a
     * down level when the low is at or below it. Example: a high of 17250 marks up levels 17200
     * and 17250 true and 17300 false. A low of 17000 marks down level 17050 true and 16950 false.
     * The status is set on copies, so the lists inside amplitudeData keep their own values.
     */
    private fun setDayUpdateLevelList() {
        val levelList = run {
            if (showInfoMarketType == MarketType.Day) {
                when (mIsUp) {
                    true -> amplitudeData?.dayUpLevelList?.map {
                        it.copy(status = currentPrice.highPrice >= it.value)
                    }
                    false -> amplitudeData?.dayDownLevelList?.map {
                        it.copy(status = currentPrice.lowPrice <= it.value)
                    }

                }
            } else {
                when (mIsUp) {
                    true -> amplitudeData?.nightUpLevelList?.map {
                        it.copy(status = currentPrice.highPrice >= it.value)
                    }
                    false -> amplitudeData?.nightDownLevelList?.map {
                        it.copy(status = currentPrice.lowPrice <= it.value)
                    }

                }
            }
        }

        // With no data yet, the adapter keeps whatever it showed before.
        levelList?.let {
            mAmplitudeAdapter.renewDataList(levelList.toMutableList())
        }
    }

    /**
     * Week levels go to the adapter as stored, with no marking against the high or low.
     */
    private fun setWeekUpdateLevelList() {
        val levelList = run {
           if (mIsUp) amplitudeData?.weekUpLevelList else amplitudeData?.weekDownLevelList
        }

        levelList?.let {
            mAmplitudeAdapter.renewDataList(it.toMutableList())
        }
    }

    /**
     * Clears currentIsUp so the next isUp value runs autoClick again for the new market. It then
     * tints the chosen label and its text with the select color, and the other label with the
     * plain tab color.
     */
    private fun selectDayOrNightButton(selectedTextView: TextView, unselectedTextView: TextView) {
        currentIsUp = null
        // selected
        selectedTextView.backgroundTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.selectMarketColor
                )
            )

        selectedTextView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.selectMarketColor
            )
        )

        // unselected
        unselectedTextView.backgroundTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.tabButtonColor
                )
            )

        unselectedTextView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.tabButtonColor
            )
        )
    }

    /**
     * Resets the other two buttons, styles auto as selected, and applies the given direction
     * through clickChangeLevel.
     */
    private fun autoClick(isUp: Boolean) {
        setButtonArrayBackground(requireContext(), 0)
        requireView().findViewById<Button>(R.id.auto_level_button).apply {
            this.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.btn_amplitude_auto_selected
            )
        }

        requireView().findViewById<Button>(R.id.auto_level_button).apply {
            this.setTextColor(ColorCollection.getXmlResourceColor(R.color.level_selectedButton_drawableColor))
        }

        mIsUp = isUp
        clickChangeLevel()
    }

    /**
     * Follows the same steps as autoClick but fixes the direction to up and colors the text with
     * the positive color.
     */
    private fun upClick() {
        setButtonArrayBackground(requireContext(), 1)
        requireView().findViewById<Button>(R.id.up_level_button).apply {
            this.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.btn_amplitude_up_selected
            )
        }

        requireView().findViewById<Button>(R.id.up_level_button).apply {
            this.setTextColor(ColorCollection.getXmlResourceColor(R.color.dailyAmplitude_valuePositive_textColor))
        }

        mIsUp = true
        clickChangeLevel()
    }

    /**
     * Follows the same steps as autoClick but fixes the direction to down and colors the text with
     * the negative color.
     */
    private fun downClick() {
        setButtonArrayBackground(requireContext(), 2)
        requireView().findViewById<Button>(R.id.down_level_button).apply {
            this.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.btn_amplitude_down_selected
            )
        }

        requireView().findViewById<Button>(R.id.down_level_button).apply {
            this.setTextColor(ColorCollection.getXmlResourceColor(R.color.dailyAmplitude_valueNegative_textColor))
        }

        mIsUp = false
        clickChangeLevel()
    }

    /**
     * Every button except the one at index gets the inactive drawable and text color. The caller
     * then styles the chosen button.
     */
    private fun setButtonArrayBackground(context: Context, index: Int) {
        for (buttonIndex in mButtonArray.indices) {
            if (buttonIndex != index) {
                mButtonArray[buttonIndex].apply {
                    this.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.btn_amplitude_notaction
                    )
                }

                mButtonArray[buttonIndex].apply {
                    this.setTextColor(ColorCollection.getXmlResourceColor(R.color.level_unActionButton_drawableColor))
                }
            }
        }
    }

    private fun resetStatusNum() {
        mLevelStatusNum = 0
        mWaveRankStatusNum = 0
    }

    /**
     * Redraws the header, then the week adapter's direction, then the current tab's level list,
     * all from mIsUp.
     */
    private fun clickChangeLevel() {
        setHeaderInfoText()
        mWeekPriceAdapter.updateValue(mIsUp)
        setUpdateLevelList()
    }

    @SuppressLint("DefaultLocale")
    private fun setPriceRange() {
        // The range is dealPrice minus marketPrice, rounded to the nearest whole number. Example:
        // 17250.4 and 17200 give 50 in the positive color, and 17180 and 17200 give -20 in the
        // negative color. A range of 0 also gets the negative color.
        val errorState = dealPrice == 0f || marketPrice == 0f

        // While the market price is zero, every call requests both the price and the rank list
        // again, for the market shown or Day if none.
        if (marketPrice == 0f) {
            // re call getMarketPrice
            amplitudeViewModel.getTwa00CurrentPrice()
            amplitudeViewModel.getCurrentRankList(showInfoMarketType ?: MarketType.Day)
        }

        val range = (dealPrice - marketPrice).roundToInt()

        // A dash replaces the number when either price is missing, when the night market is shown,
        // or during the weekday window that checkIsCleanTime detects. The text color below is set
        // in every case.
        if (errorState || showInfoMarketType == MarketType.Night || checkIsCleanTime()) {
            requireView().findViewById<TextView>(R.id.today_priceRange_textView).text = "-"
        } else {
            requireView().findViewById<TextView>(R.id.today_priceRange_textView).text =
                String.format("%s", range)
        }


        val textColor = when (range > 0) {
            true -> ColorCollection.getXmlResourceColor(R.color.dailyAmplitude_valuePositive_textColor)
            false -> ColorCollection.getXmlResourceColor(R.color.dailyAmplitude_valueNegative_textColor)
        }

        requireView().findViewById<TextView>(R.id.today_priceRange_textView)
            .setTextColor(textColor)
    }

    /**
     * 時區（GMT+08:00），平日 08:30-09:00 之間回傳 true
     */
    private fun checkIsCleanTime(): Boolean {
        // 現在時間
        val currentTime = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))

        // notice： Sunday(SUN) = 1 Saturday(SAT) = 7
        // 若是周末，無須判斷
        if (currentTime[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY || currentTime[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY) {
            // Weekends never count, whatever the hour.
            return false
        }

        // 今日 00:00
        val currentTimeLong = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
        // Today at midnight in TIME_ZONE. It serves only as the base that closeTime is cloned
        // from.
        currentTimeLong[Calendar.HOUR_OF_DAY] = 0
        currentTimeLong[Calendar.MINUTE] = 0
        currentTimeLong[Calendar.MINUTE] = 0
        currentTimeLong[Calendar.MILLISECOND] = 0

        // 08:30
        val targetTime = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
        // Today at 08:30:00, built on the current instant.
        targetTime[Calendar.HOUR_OF_DAY] = 8
        targetTime[Calendar.MINUTE] = 30
        targetTime[Calendar.SECOND] = 0

        // 09:00
        val closeTime = currentTimeLong.clone() as Calendar
        // The clone keeps the cleared milliseconds. Both bounds are exclusive, so 08:45 on a
        // Wednesday returns true and 09:00 or later returns false.
        closeTime[Calendar.HOUR_OF_DAY] = 9
        closeTime[Calendar.MINUTE] = 0
        closeTime[Calendar.SECOND] = 0

        // 現在時間 after 08:30 && 現在時間 before 09:00
        return currentTime.after(targetTime) && currentTime.before(closeTime)
    }

    @SuppressLint("DefaultLocale")
    private fun setDailyAmplitude() {
        // Day shows dayAmplitude; any other market, null included, shows nightAmplitude.
        if (showInfoMarketType == MarketType.Day) {
            requireView().findViewById<TextView>(R.id.today_amplitude_textView).text =
                amplitudeData?.dayAmplitude.toString()
        } else {
            requireView().findViewById<TextView>(R.id.today_amplitude_textView).text =
                amplitudeData?.nightAmplitude.toString()
        }
    }

    // set up level header info text
    private fun setHeaderInfoText() {
        // Up gives the up header string in the positive color, and down gives the down string in
        // the negative color. These are the same colors used by upClick and downClick for their
        // buttons.
        val info = when (mIsUp) {
            true -> {
                Pair(
                    resources.getString(R.string.level_header_full_up_info),
                    ColorCollection.getXmlResourceColor(R.color.dailyAmplitude_valuePositive_textColor)
                )
            }

            false -> {
                Pair(
                    resources.getString(R.string.level_header_full_down_info),
                    ColorCollection.getXmlResourceColor(R.color.dailyAmplitude_valueNegative_textColor)
                )
            }
        }

        requireView().findViewById<TextView>(R.id.level_headerInfo_textView).text = info.first
        requireView().findViewById<TextView>(R.id.level_headerInfo_textView)
            .setTextColor(info.second)
    }

    /**
     * Maps the market to its timer name. Null gets no name, so the setter, onPause and onResume
     * skip the timer.
     */
    private fun getDayNightEventName(type: MarketType?): String? {
        return when (type) {
            MarketType.Day -> "TTW_DDayFuture_click"
            MarketType.Night -> "TTW_DNightFuture_click"
            else -> null
        }
    }

    /**
     * Returns the timer name for a level button index, split by tab: Day uses the TTW_Day names
     * and any other tab the TTW_Week names. Indices outside 0 to 2 give null.
     */
    private fun getUpDownEventName(index: Int): String? {
        return when (index) {
            0 -> when (currentTabPosition) {
                TAB_DAY -> "TTW_DayAuto_click"
                else -> "TTW_WeekAuto_click"
            }
            1 -> when (currentTabPosition) {
                TAB_DAY -> "TTW_DayLong_click"
                else -> "TTW_WeekLong_click"
            }
            2 -> when (currentTabPosition) {
                TAB_DAY -> "TTW_DayShort_click"
                else -> "TTW_WeekShort_click"
            }
            else -> null
        }
    }

    override fun onResume() {
        super.onResume()

        // Restarts the market timer stopped in onPause. It then re-selects auto with the last
        // known direction, or down if none, which redraws the header, the week adapter and the
        // level list.
        getDayNightEventName(showInfoMarketType)?.apply { EventHelper.startRecordTime(this) }
        autoClick(currentIsUp ?: false)
    }

}
