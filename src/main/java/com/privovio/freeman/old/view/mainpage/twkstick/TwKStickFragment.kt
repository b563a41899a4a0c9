/*
 * Renders a one- or thirty-minute candlestick chart for the day or night session and the panels
 * around it: the last price against the reference price, the base-bag levels with their text, and
 * scrolling message marquees. Data flows one way: the shared view model's list of sticks replaces
 * dataList, setChartData hands it to TwKStickViewModel, and the resulting chartData is bound to
 * the chart before the price panel updates. The current session (currentType) and the minute
 * interval are shared state, and changing either rebuilds the chart or the level lines. Incoming
 * messages come from a listener that is registered only while the fragment is resumed. They are
 * queued by kind and run through a background Handler, and runMarquee animates them across the
 * screen. A window check, checkIsCleanTime, decides whether the chart is shown or replaced by the
 * cleared layout.
 */
package com.privovio.freeman.old.view.mainpage.twkstick

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.transition.Transition
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.privovio.freeman.BuildConfig
import com.privovio.freeman.MINUTE_INTERVAL_ONE
import com.privovio.freeman.MINUTE_INTERVAL_THIRTY
import com.privovio.freeman.R
import com.privovio.freeman.TIME_ZONE
import com.privovio.freeman.model.additionalinformation.amplitude.AmplitudeTransformedData
import com.privovio.freeman.model.additionalinformation.amplitude.LevelOverObj
import com.privovio.freeman.model.additionalinformation.candlestick.ChartDataState
import com.privovio.freeman.model.additionalinformation.candlestick.KStickDataState
import com.privovio.freeman.model.additionalinformation.message.MessageCallback
import com.privovio.freeman.model.dynamiclink.DynamicLinkBehavior
import com.privovio.freeman.model.market.KStickData
import com.privovio.freeman.module.EventHelper
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.module.kchart.HighLightLineView
import com.privovio.freeman.module.kchart.KChartManager
import com.privovio.freeman.module.kchart.KChartSetting
import com.privovio.freeman.old.baseclass.BaseFragment
import com.privovio.freeman.old.datacore.BreakingInfo
import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.old.oldmodule.ColorCollection
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import com.privovio.freeman.old.view.mainpage.MainPage
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import com.privovio.freeman.view.main.DataSharedViewModel
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.CandleEntry
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_tw_kstick.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.roundToInt

/**
 * Observers are registered on viewLifecycleOwner in onViewCreated. The HandlerThread lives from
 * onCreate to onDestroy, so it outlasts any single view.
 */
class TwKStickFragment : BaseFragment() {

    companion object {
        private const val TAG = "TwKStickFragment"
        /**
         * Milliseconds of marquee travel per queued position. A marquee that is n-th on screen
         * animates for n times this value.
         */
        internal const val RUN_TIME = 4000
    }

    //建立K棒資料物件
    private val dataList = mutableListOf<KStickData>()
    /**
     * Reference price for the up/down figure. It stays NaN until the shared view model delivers
     * one, and setUpDownPrice shows nothing while it is NaN.
     */
    private var referencePrice = Float.NaN
    /**
     * Close of the last bound chart entry. It is NaN until the first chart binds, and like
     * referencePrice it must be a number before any up/down colouring happens.
     */
    private var closePrice: Float = Float.NaN

    //目前盤別
    private var currentType: MarketType? = null
    /**
     * Either MINUTE_INTERVAL_ONE or MINUTE_INTERVAL_THIRTY. It is passed as the timeDistance when
     * the chart is bound, and it picks the 5MA or 20MA label.
     */
    internal var currentMinuteInterval = MINUTE_INTERVAL_ONE // 1分K 或 30分K設定，user點選設定
    /**
     * Built on first use by the KChartManagerFactory initializer for this fragment, so the chart
     * manager does not exist until an observer or listener first needs it.
     */
    private val kChartManager by lazy(KChartManagerFactory(this))
    private var amplitudeData: AmplitudeTransformedData? = null
    private lateinit var mTransition: Transition
    /**
     * Direction of the last price change, set in setUpDownPrice: 1 for up, 2 for down, 0 for
     * unchanged. beginRedGreenHighlight does nothing when it is 0.
     */
    private var showType = 0
    /**
     * Read once, when the fragment is constructed. A later change to authIsFree does not affect
     * message masking until a new fragment is built, even though onViewCreated reads the setting
     * again.
     */
    private var isTrial =
        AppSetting.authSetting.authIsFree // 是否為試用/體驗 => 與freeman訊息顯示相關
    /**
     * The first call of each highlight only starts the transition and skips the flash. These flags
     * record that the first call has happened.
     */
    private var isFirstSetRedGreenPriceValue = true
    private var isFirstSetYellowCostValue = true
    /**
     * Count shown on the bell badge. It is only changed inside runnables posted to the UI thread.
     */
    private var numOfUnreadMessage = 0
    /**
     * Last deal price that triggered a flash. It starts at 0, so the first real price always
     * differs and is eligible to flash.
     */
    private var beforeSalePr = 0f
    private var mMarqueeQueue: ConcurrentLinkedQueue<Int>? = null
    private lateinit var mHandlerThread: HandlerThread
    /**
     * Handler on mHandlerThread's looper, so the marquee runnables posted to it run off the main
     * thread.
     */
    internal lateinit var mHandler: Handler
    internal val sharedPreferenceManager: SharedPreferenceManager by inject()

    //老師訊息與通知訊息控制
    private var marqueeList = mutableListOf<TextView>()
    private var teacherMarqueeList = mutableListOf<TextView>()
    /**
     * A message is added after its runnable is posted, so a non-empty queue means a marquee of
     * that kind is already under way. startOrWaitMarquee then only enqueues the new message.
     */
    internal val mTeacherMessageQueue = ConcurrentLinkedQueue<MarqueeObj>()
    internal val mNotificationSignQueue = ConcurrentLinkedQueue<MarqueeObj>()

    /**
     * The LimitLine instances currently built for the base-bag levels. The same instances must be
     * removed later, because removal from the axis goes by object.
     */
    private val limitLines = arrayListOf<LimitLine>()
    /**
     * The "#" pattern with HALF_UP rounds to a whole number, e.g. 17250.5 becomes "17251" and
     * 17250.4 becomes "17250".
     */
    internal val costPriceFormat = DecimalFormat("#").apply {
        roundingMode = RoundingMode.HALF_UP
    }
    /**
     * Updated only from the shared beginMarketType observer.
     */
    internal var beginType: MarketType? = null
    private var hasInitialWS = false
    /**
     * Latest non-null info from the shared view model. updateBaseBagLine passes it to the chart
     * label.
     */
    private var breakingInfo: BreakingInfo? = null

    //xml相關
    private lateinit var txvTopCostPrice: TextView
    private lateinit var txvDealPrice: TextView
    private lateinit var txvUpDown: TextView
    private lateinit var imgUpDown: ImageView
    private lateinit var unreadMessage: TextView
    private lateinit var btnGotoMessage: ConstraintLayout
    private lateinit var bodyView: ConstraintLayout
    private lateinit var txvMA: TextView
    private lateinit var txvNeckCostPr: TextView
    private lateinit var messageLayout: ConstraintLayout
    private lateinit var imgFreeman: ConstraintLayout
    private lateinit var imgLaba: ImageView
    private lateinit var labaBackground: ImageView
    private lateinit var txvKAmount: TextView
    private lateinit var txvKAmountLabel: TextView
    private lateinit var txvKRange: TextView

    //START viewModel

    private val twKStickViewModel: TwKStickViewModel by viewModel()
    private val dataSharedViewModel: DataSharedViewModel by sharedViewModel()
    private val messageCallback: MessageCallback by inject()

    //END viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_tw_kstick, container, false
        )
    }

    /**
     * The background thread starts here, before any view exists, so mHandler is ready by the time
     * the message listener is attached in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHandlerThread = HandlerThread("TwKStick", Process.THREAD_PRIORITY_BACKGROUND)
        mHandlerThread.start()
        mHandler = Handler(mHandlerThread.looper)

        mMarqueeQueue = ConcurrentLinkedQueue()
    }

    /**
     * Everything that touches the chart or the views is wired up here, after the layout exists.
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mTransition =
            TransitionInflater.from(requireContext())
                .inflateTransition(R.transition.simpleflash)
        bindUI(view)

        // A MeasureSpec value of 0 is UNSPECIFIED with size 0. This gives the chart a measured
        // size before its first layout pass.
        upChart.measure(0, 0)

        // Only non-free accounts switch the layout through changeViewToExpert.
        if (!AppSetting.authSetting.authIsFree) {
            changeViewToExpert()
        }
        // The hosting activity must be a MainPageActivity, because the cast throws otherwise. The
        // badge is reset before the page changes.
        btnGotoMessage.setOnClickListener {
            EventHelper.logEvent("TTX_NoticBell_click")
            clearUnreadMessage()
            (activity as MainPageActivity).changeFragment(MainPage.NotificationMessage)
        }

        // A visibility change in either direction checks the price-line box. If that flips the
        // box, its own listener logs the event and calls changeDisplay(true).
        highLightLineView.onHighLightViewChangeListener = object : HighLightLineView.OnHighLightViewVisibleChangeListener {
            override fun onVisibleChange(isVisible: Boolean) {
                find_price_line_checkBox.isChecked = true
            }
        }
        // Fills the detail row for the stick under the highlight line.
        highLightLineView.onValueChangedListener = object : HighLightLineView.OnValueChangedListener {
            override fun onValueChanged(
                kStickData: CandleEntry, ma: Float,
                cost: Float, kAmount: CharSequence, kRange: Int
            ) {
                // toInt truncates rather than rounds, e.g. an open of 17250.8 is shown as "17250".
                txvOpenPr.text = kStickData.open.toInt().toString()
                txvHighPr.text = kStickData.high.toInt().toString()
                txvLowPr.text = kStickData.low.toInt().toString()
                txvClosePr.text = kStickData.close.toInt().toString()
                // The moving-average label follows the interval: 20MA on thirty-minute sticks, 5MA
                // otherwise. A NaN average, as for the first sticks before the window fills, is
                // shown as "-".
                textViewMA.text = if (currentMinuteInterval == MINUTE_INTERVAL_THIRTY) "20MA" else "5MA"
                txvMA.text = if (ma.isNaN()) "-" else ma.toString()
                txvNeckCostPr.text = costPriceFormat.format(cost)
                txvKAmountLabel.text = kAmount
                txvKRange.text = kRange.toString()
            }
        }

        //K線價格顯示(開,高,低,收)
        find_price_line_checkBox.setOnCheckedChangeListener { _, isChecked ->
            val which = if (isChecked) "close" else "open"
            // The event parameter is "close" when the box becomes checked and "open" when it is
            // cleared.
            val params = mapOf("which" to which)
            EventHelper.logEvent("TTX_Priceline_click", params)

            highLightLineView?.changeDisplay(isChecked)
        }

        //停損停利線(基本底)顯示
        base_bag_checkBox.setOnCheckedChangeListener { _, isChecked ->
            val which = if (isChecked) "close" else "open"
            // Same event parameter convention as the price-line box. updateBaseBagLine reads the
            // box's new state when it decides whether to put the lines back on the axis.
            val params = mapOf("which" to which)
            EventHelper.logEvent("TTX_Basebag_click", params)
            updateBaseBagLine()
        }


        // Keeps the tabs and currentType in step with the shared session. select() runs
        // onTabSelected synchronously, which already calls changeShowType. The explicit call
        // covers a tab that was already selected, and a repeated call is a no-op because of the
        // guard in changeShowType.
        dataSharedViewModel.marketType.observe(viewLifecycleOwner,
            Observer {
                if (currentType != it) {
                    if (it == MarketType.Day) {
                        switch_market_tabLayout.getTabAt(0)?.select()
                    } else {
                        switch_market_tabLayout.getTabAt(1)?.select()
                    }
                    changeShowType(it)
                }
            })

        // The yellow cost price is only logged in debug builds here and does not drive any view.
        dataSharedViewModel.costPrice.observe(viewLifecycleOwner, Observer<Float> {
            if (BuildConfig.DEBUG) {
                Log.i(TAG, "YellowPrice=$it")
            }
        })
        // Deep links to the main page pick the interval: sub-page "0" or "1" gives one-minute
        // sticks and "2" gives thirty-minute sticks. Any other value leaves the selection as it
        // is.
        dataSharedViewModel.dynamicLinkInfo.observe(viewLifecycleOwner, Observer { info ->
            if (info.mainPage == DynamicLinkBehavior.MAIN) {
                when (info.subPage) {
                    "0", "1" -> {
                        // Checking a button through the group fires the group's listener, so a
                        // deep link goes through the same path as a tap.
                        k_range_radioGroup.check(R.id.one_minute_radioButton)
                    }
                    "2" -> {
                        k_range_radioGroup.check(R.id.thirty_minute_radioButton)
                    }
                }
            }
        })

        dataSharedViewModel.beginMarketType.observe(viewLifecycleOwner, Observer {
            beginType = it
        })

        // The day or night choice is made by comparing the tab's text with the day label. Any tab
        // that does not match counts as night.
        switch_market_tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                val firstTabText: String = getString(R.string.market_day_text)
                if (tab.text == firstTabText) {
                    changeShowType(MarketType.Day)
                } else {
                    changeShowType(MarketType.Night)
                }
            }
        })

        // Both branches follow one order. The interval is stored on the fragment and on the
        // highlight view before setChartData, so the chart request and the detail row use the new
        // interval.
        k_range_radioGroup.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.one_minute_radioButton -> {
                    when (currentType) {
                        MarketType.Day -> {
                            EventHelper.logEvent("TTX_Day1Minute_click")
                        }
                        MarketType.Night -> {
                            EventHelper.logEvent("TTX_Night1Minute_click")
                        }
                        else -> {}
                    }
                    kChartManager.displayReferencePrice(referencePrice)
                    currentMinuteInterval = MINUTE_INTERVAL_ONE
                    highLightLineView.minuteInterval = MINUTE_INTERVAL_ONE
                    setChartData()
                }
                R.id.thirty_minute_radioButton -> {
                    when (currentType) {
                        MarketType.Day -> {
                            EventHelper.logEvent("TTX_Day30Minute_click")
                        }
                        MarketType.Night -> {
                            EventHelper.logEvent("TTX_Night30Minute_click")
                        }
                        else -> {}
                    }
                    kChartManager.displayReferencePrice(referencePrice)
                    currentMinuteInterval = MINUTE_INTERVAL_THIRTY
                    highLightLineView.minuteInterval = MINUTE_INTERVAL_THIRTY
                    setChartData()
                }
            }
        }

        // This is set after the group's listener is attached, so if it changes the selection, the
        // listener requests the chart at one-minute spacing.
        one_minute_radioButton.isChecked = true // 一分K

        // Only stored here. The next updateBaseBagLine reads it, and until it arrives that method
        // returns without drawing lines.
        dataSharedViewModel.amplitudeTransformedData.observe(viewLifecycleOwner, Observer<AmplitudeTransformedData> {
            amplitudeData = it
        })
        // On success the list is replaced rather than appended to, so dataList always mirrors the
        // latest delivered list. Any other state clears the view only inside the window checked by
        // checkIsCleanTime. Outside that window the previous chart stays on screen.
        dataSharedViewModel.currentShowDataList.observe(viewLifecycleOwner,
            Observer { dataState ->
                when (dataState) {
                    is KStickDataState.Success -> {
                        requireActivity().findViewById<ProgressBar>(R.id.loading_progressBar)?.visibility = View.GONE

                        dataList.apply {
                            clear()
                            addAll(dataState.dataList)
                        }

                        setChartData()
                    }
                    else -> {
                        if (checkIsCleanTime()) {
                            requireActivity().findViewById<ProgressBar>(R.id.loading_progressBar)?.visibility = View.GONE
                            cleanView()
                        }
                    }
                }
            })

        dataSharedViewModel.breakingInfo.observe(viewLifecycleOwner, Observer { info ->
            info?.let {
                // Stored first, so the base-bag line labels read this info.
                breakingInfo = info
                updateBase(info)
                updateBaseBagLine()
            }
        })

        // The chart is bound only outside the window checked by checkIsCleanTime. Inside it, the
        // same cleared view as cleanView is shown instead.
        twKStickViewModel.chartData.observe(viewLifecycleOwner, Observer { dataState ->
            when (dataState) {
                is ChartDataState.Success -> {
                    if (!checkIsCleanTime()) {
                        enableClearDataLayout(false)
                        // The setting displays every entry. With the displayMinCount and
                        // displayDefaultCount values given here, at most 60 sticks show at first,
                        // and zooming stops at 10 sticks.
                        kChartManager.bindData(
                            dataState.data, KChartSetting(
                                timeDistance = currentMinuteInterval,
                                displaySize = dataState.data.kStickEntryList.size,
                                displayMinCount = 10,
                                displayDefaultCount = 60
                            )
                        )
                        // bindData clears the right axis' limit lines; the base-bag lines go back on.
                        enableBaseBagLine(base_bag_checkBox.isChecked)
                        // The newest stick's close becomes the deal price. For example, a last
                        // close of 17250 against a reference of 17200 shows a red "50".
                        closePrice = dataState.data.kStickEntryList.last().close
                        setUpDownPrice(closePrice, referencePrice)
                    } else {
                        cleanView()
                    }
                }
                is ChartDataState.CleanData -> {
                    //do nothing
                }
            }
        })

        // Every new reference price updates both the up/down panel and the reference line on the
        // chart.
        dataSharedViewModel.referencePrice.observe(viewLifecycleOwner, Observer { price ->
            referencePrice = price
            setUpDownPrice(closePrice, referencePrice)
            kChartManager.displayReferencePrice(referencePrice)
        })
    }

    /**
     * Resets the price panel to the no-value text and the level text to empty. It gives
     * baseBagView a zeroed BreakingInfo and shows the cleared-data layout with the chart controls
     * disabled.
     */
    private fun cleanView() {
        txvDealPr.text = getString(R.string.stringNoValue)
        imgUpDown.setImageDrawable(null)
        txvUpDown.text = getString(R.string.stringNoValue)
        txvTopCostPr.text = getString(R.string.stringNoValue)

        base_bag_message_textView.text = ""
        baseBagView.setBreakingInfo(BreakingInfo(0, 0f, 0f, 0, true))

        enableClearDataLayout(true)
    }

    override fun onStart() {
        super.onStart()
        if (!hasInitialWS) {
            hasInitialWS = true
        }
    }

    /**
     * The message listener is attached only while resumed, so messages sent while paused never
     * reach this fragment.
     */
    override fun onResume() {
        super.onResume()
        messageCallback.addMessageListener(messageListener)
    }

    override fun onPause() {
        messageCallback.removeMessageListener(messageListener)
        super.onPause()
    }

    /**
     * quitSafely lets messages already due on the thread run and drops delayed ones. Nothing can
     * be posted to mHandler after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandlerThread.quitSafely()
    }

    /**
     * Drops every message while the alert-window preference is off, so neither the queues nor the
     * unread badge change.
     */
    private val messageListener: (MarqueeObj) -> Unit = { message ->
        if (sharedPreferenceManager.isAlertWindow) {
            startOrWaitMarquee(message)
        }
    }

    /**
     * Does nothing on an empty list. A null currentType is sent as Day, so the first request
     * before any session arrives builds day-session sticks.
     */
    private fun setChartData() {
        if (dataList.isNotEmpty()) {
            twKStickViewModel.getChartData(
                context = requireContext(),
                kStickDataList = dataList,
                minuteInterval = currentMinuteInterval,
                marketType = currentType ?: MarketType.Day
            )
        }
    }

    /**
     * Binds the views that this class keeps in fields. All other views are reached through the
     * synthetic layout properties.
     */
    private fun bindUI(view: View) {
        txvTopCostPrice = view.findViewById(R.id.txvTopCostPr)
        txvDealPrice = view.findViewById(R.id.txvDealPr)
        txvUpDown = view.findViewById(R.id.txvUpDown)
        imgUpDown = view.findViewById(R.id.imgUpDown)
        btnGotoMessage = view.findViewById(R.id.btnGotoMessage)
        bodyView = view.findViewById(R.id.bodyView)
        unreadMessage = view.findViewById(R.id.txvUnreadMessage)
        txvMA = view.findViewById(R.id.txvMA)

        txvNeckCostPr = view.findViewById(R.id.txvNeckCostPr)
        messageLayout = view.findViewById(R.id.messageView)
        imgFreeman = view.findViewById(R.id.imgFreeman)
        imgLaba = view.findViewById(R.id.imgLaba)
        labaBackground = view.findViewById(R.id.labaBackground)
        txvKAmount = view.findViewById(R.id.txvKAmount)
        txvKAmountLabel = view.findViewById(R.id.txvKAmountLabel)
        txvKRange = view.findViewById(R.id.txvKRange)
    }

    //設定顯示為日盤還是夜盤
    internal fun changeShowType(_type: MarketType) {
        // The guard makes repeated calls with the same session free. On a real change it informs
        // the shared view model and rebuilds the level lines for that session.
        if (currentType != _type) {
            currentType = _type
            dataSharedViewModel.setCurrentType(_type)
            updateBaseBagLine()
        }
    }

    /**
     * Both prices must be known. If either is NaN, a reference price is requested for the current
     * session and nothing is drawn. With no session set, nothing is requested at all.
     */
    private fun setUpDownPrice(dealPrice: Float, referencePr: Float) {
        if (dealPrice.isNaN() || referencePr.isNaN()) {
            dataSharedViewModel.getReferencePrice(currentType ?: return)
            return
        }
        // Inside the window checked by checkIsCleanTime, both figures show "-" and the flash is
        // skipped.
        if (checkIsCleanTime()) {
            txvUpDown.text = "-"
            txvDealPrice.text = "-"
            return
        }
        // The sign picks the colour and icon, and the absolute value is what is shown. For
        // example, 17150 against 17200 gives -50, which is shown as a green "50" with the down
        // icon. A difference of exactly 0 is white with no icon.
        val upDownPr: Float = dealPrice - referencePr
        if (upDownPr > 0) {
            txvDealPrice.setTextColor(ColorCollection.getXmlResourceColor(R.color.priceRed))
            txvUpDown.setTextColor(ColorCollection.getXmlResourceColor(R.color.priceRed))
            imgUpDown.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_red_up))
        } else if (upDownPr < 0) {
            txvDealPrice.setTextColor(ColorCollection.getXmlResourceColor(R.color.priceGreen))
            txvUpDown.setTextColor(ColorCollection.getXmlResourceColor(R.color.priceGreen))
            imgUpDown.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_green_down))
        } else {
            txvDealPrice.setTextColor(ColorCollection.getXmlResourceColor(R.color.white))
            txvUpDown.setTextColor(ColorCollection.getXmlResourceColor(R.color.white))
            imgUpDown.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.nonbackground))
        }
        txvUpDown.text = String.format("%.0f", kotlin.math.abs(upDownPr))
        txvDealPrice.text = String.format("%.0f", dealPrice)
        // A flash starts only when the price changed since the last flash and the red flash view
        // is hidden, so a flash already showing is not restarted.
        if (beforeSalePr != dealPrice && salePr_flash_red.visibility == View.GONE) {
            beforeSalePr = dealPrice
            showType = if (upDownPr > 0) {
                1
            } else if (upDownPr < 0) {
                2
            } else {
                0
            }
            requireActivity().runOnUiThread(Runnable { beginRedGreenHighlight() })
        }
    }

    /**
     * Always hides the activity's loading bar. When enable is true, the cleared page replaces the
     * interval selector and both check boxes are disabled.
     */
    private fun enableClearDataLayout(enable: Boolean) {
        activity?.findViewById<ProgressBar>(R.id.loading_progressBar)?.visibility = View.GONE
        if (enable) {
            clean_page_frameLayout.visibility = View.VISIBLE
            k_range_radioGroup.visibility = View.GONE
            find_price_line_checkBox.isEnabled = false
            base_bag_checkBox.isEnabled = false
        } else {
            clean_page_frameLayout.visibility = View.GONE
            k_range_radioGroup.visibility = View.VISIBLE
            find_price_line_checkBox.isEnabled = true
            base_bag_checkBox.isEnabled = true
        }
    }

    /**
     * Returns true only on weekdays, between 08:30 and 08:45 for the day session, or between 14:45
     * and 15:00 for the night session (or when no session is set), in TIME_ZONE. For example, a
     * Tuesday at 08:40 with Day gives true, 08:50 gives false, and any time on Saturday gives
     * false.
     */
    private fun checkIsCleanTime(): Boolean {
        //check today is weekend?
        val todayTime = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
        val dayOfWeek = todayTime.get(Calendar.DAY_OF_WEEK)
        if ((dayOfWeek == Calendar.SUNDAY) || (dayOfWeek == Calendar.SATURDAY)) {
            return false
        }

        //compare start time and end time
        val today = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
        // Midnight of today. The end times and the night start are cloned from it, so their
        // milliseconds are zero.
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.MILLISECOND] = 0
        val dayBeginTime = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
        dayBeginTime[Calendar.HOUR_OF_DAY] = 8
        dayBeginTime[Calendar.MINUTE] = 30
        dayBeginTime[Calendar.SECOND] = 0
        val dayEndTime = today.clone() as Calendar
        dayEndTime[Calendar.HOUR_OF_DAY] = 8
        dayEndTime[Calendar.MINUTE] = 45
        dayEndTime[Calendar.SECOND] = 0

        val nightBeginTime = today.clone() as Calendar
        nightBeginTime[Calendar.HOUR_OF_DAY] = 14
        nightBeginTime[Calendar.MINUTE] = 45
        nightBeginTime[Calendar.SECOND] = 0

        val nightEndTime = today.clone() as Calendar
        nightEndTime[Calendar.HOUR_OF_DAY] = 15
        nightEndTime[Calendar.MINUTE] = 0
        nightEndTime[Calendar.SECOND] = 0

        // Both bounds are strict, so the exact start and end instants fall outside the window.
        return if (currentType == MarketType.Day) {
            todayTime.after(dayBeginTime) && todayTime.before(dayEndTime)
        } else {
            todayTime.after(nightBeginTime) && todayTime.before(nightEndTime)
        }
    }

    /**
     * Does nothing unless the fragment is at least STARTED. baseBagView is updated through post,
     * so the change lands on the view's next message-queue turn.
     */
    private fun updateBase(info: BreakingInfo) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        baseBagView.post(object : Runnable {
            override fun run() {
                baseBagView?.setBreakingInfo(info)
            }
        })
        // Up-level info is drawn in the red base-bag colour and down-level info in the green one.
        // The same colour is used for every coloured span below.
        val breakingPriceColor = if (info.isUpLevel) {
            ContextCompat.getColor(requireContext(), R.color.currentRedBaseBag)
        } else {
            ContextCompat.getColor(requireContext(), R.color.currentGreenBaseBag)
        }
        val content = SpannableStringBuilder().apply {
            // States 1 to 5 give a label, a price and a distance. State 6 gives the fixed
            // overshoot text and a distance. Any other state leaves the builder empty, which
            // clears the text.
            when (info.breakingState) {
                1, 2, 3, 4, 5 -> {
                    append("距")

                    // Each coloured part records its start offset before the append and spans to
                    // the new length. For state 2, a price of 17312.6 and a distance of 45.4, the
                    // text reads with the label, "17313" and "45" coloured.
                    var startSpan = length
                    val stateText = when (info.breakingState) {
                        1 -> "一壘"
                        2 -> "二壘"
                        3 -> "三壘"
                        4 -> "全壘打"
                        else -> "場外"
                    }
                    append(stateText)
                    setSpan(
                        ForegroundColorSpan(breakingPriceColor),
                        startSpan,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    append(" ")

                    startSpan = length
                    append(info.breakingPrice.roundToInt().toString())
                    setSpan(ForegroundColorSpan(breakingPriceColor), startSpan, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(" ")

                    append("差")
                    append(" ")

                    startSpan = length
                    append(info.breakingDistance.roundToInt().toString())
                    setSpan(ForegroundColorSpan(breakingPriceColor), startSpan, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append("點")
                }
                6 -> {
                    append("超過場外全壘打")
                    append(" ")
                    val startSpan = length
                    append(info.breakingDistance.roundToInt().toString())
                    setSpan(ForegroundColorSpan(breakingPriceColor), startSpan, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append("點")
                }
            }
        }
        base_bag_message_textView.text = content
    }

    /**
     * The chart label shows the info only while the base-bag box is checked. Otherwise it receives
     * null.
     */
    private fun updateBaseLabel(breakingInfo: BreakingInfo?) {
        if (base_bag_checkBox.isChecked) {
            kChartManager.displayBaseLabel(breakingInfo)
        } else {
            kChartManager.displayBaseLabel(null)
        }
    }

    /**
     * Runs on the UI thread because it touches the chart axis. It returns without change until
     * amplitudeData and its lists for the session exist. Any session other than Day, including
     * none, uses the night lists.
     */
    private fun updateBaseBagLine() {
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                val upLevelList = arrayListOf<LevelOverObj>()
                val downLevelList = arrayListOf<LevelOverObj>()
                if (currentType == MarketType.Day) {
                    upLevelList.addAll(amplitudeData?.dayUpLevelList ?: return)
                    downLevelList.addAll(amplitudeData?.dayDownLevelList ?: return)
                } else {
                    upLevelList.addAll(amplitudeData?.nightUpLevelList ?: return)
                    downLevelList.addAll(amplitudeData?.nightDownLevelList ?: return)
                }

                // Rebuilt from scratch with up-level lines first, then down-level lines. The old
                // lines come off the axis first, as removal goes by the instances added.
                enableBaseBagLine(false)
                limitLines.clear()

                val upLevelLimitColor = ContextCompat.getColor(requireContext(), R.color.upLevelLimitColor)
                upLevelList.forEach { levelOverObj ->
                    LimitLine(levelOverObj.value).let {
                        it.lineColor = upLevelLimitColor
                        limitLines.add(it)
                    }
                }

                val downLevelLimitColor = ContextCompat.getColor(requireContext(), R.color.downLevelLimitColor)
                downLevelList.forEach { levelOverObj ->
                    LimitLine(levelOverObj.value).let {
                        it.lineColor = downLevelLimitColor
                        limitLines.add(it)
                    }
                }
                // The lines go back on only if the box is checked. Either way the old instances
                // are already off the axis.
                enableBaseBagLine(base_bag_checkBox.isChecked)
                updateBaseLabel(breakingInfo)
            }
        })
    }

    /**
     * Adds or removes exactly the instances held in limitLines, then redraws the chart.
     */
    private fun enableBaseBagLine(enable: Boolean) {
        if (enable) {
            limitLines.forEach {
                upChart.axisRight.addLimitLine(it)
            }
        } else {
            limitLines.forEach {
                upChart.axisRight.removeLimitLine(it)
            }
        }
        upChart.invalidate()
    }

    /**
     * The count changes only on the UI thread. Each call adds one and shows the badge.
     */
    private fun addUnreadMessage() {
        requireActivity().runOnUiThread(Runnable {
            numOfUnreadMessage++
            unreadMessage.text = numOfUnreadMessage.toString()
            unreadMessage.visibility = View.VISIBLE
        })
    }

    /**
     * INVISIBLE rather than GONE, so the badge keeps its layout space.
     */
    private fun clearUnreadMessage() {
        requireActivity().runOnUiThread(Runnable {
            numOfUnreadMessage = 0
            unreadMessage.text = numOfUnreadMessage.toString()
            unreadMessage.visibility = View.INVISIBLE
        })
    }

    /**
     * soundType 11 marks a teacher message, and every other type is a notification that also bumps
     * the unread badge. A runnable is posted only when that kind's queue was empty. The message is
     * queued in both cases, so a message arriving while the queue has entries only waits there.
     */
    private fun startOrWaitMarquee(marqueeObj: MarqueeObj) {
        if (marqueeObj.soundType == 11) {
            if (mTeacherMessageQueue.size == 0) {
                startMarqueeRunnable(marqueeObj)
            }
            mTeacherMessageQueue.add(marqueeObj)
        } else {
            addUnreadMessage()
            if (mNotificationSignQueue.size == 0) {
                startMarqueeRunnable(marqueeObj)
            }
            mNotificationSignQueue.add(marqueeObj)
        }
    }

    /**
     * Null is ignored, so the result of polling an empty ConcurrentLinkedQueue can be passed in
     * directly. Runnables run on mHandlerThread, in the order they are posted.
     */
    internal fun startMarqueeRunnable(marqueeObj: MarqueeObj?) {
        if (marqueeObj == null) {
            return
        }
        mHandler.post(MarqueeRunnable(this, marqueeObj))
    }

    /**
     * Builds one TextView per message and slides it from off the right edge to off the left edge.
     * Its start point and duration grow with the number of marquees of the same kind already on
     * screen, so later ones trail behind earlier ones.
     */
    internal fun runMarquee(message: String, soundType: Int) {
        val marqueeTextView = TextView(requireActivity())
        if (soundType == 11) {
            // Trial users see a shortened teacher message (see hideMessage). Everyone else sees
            // the full text with the fixed prefix.
            marqueeTextView.text = if (isTrial) hideMessage(message) else "marketcoach01: $message"
            marqueeTextView.setTextColor(ColorCollection.getXmlResourceColor(R.color.freemanMessage))
            teacherMarqueeList.add(marqueeTextView)
            bodyView.addView(marqueeTextView)

            // Measuring with UNSPECIFIED gives the text its natural width. The end distance below
            // depends on that width.
            marqueeTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // While a notification marquee is running, teacher text moves to the imgFreeman2 row
            // and the first row is left to the notification.
            val standard: View = if (marqueeList.size > 0) {
                requireView().findViewById<ImageView>(R.id.imgFreeman2)
            } else {
                imgLaba
            }
            marqueeTextView.y = standard.y
            // For example, with bodyView at right 1080 and width 1080, and one teacher message of
            // measured width 600, the start is 1080 and the end is 1680 over 4000 ms, so the text
            // ends at x = -600, just off screen. A second concurrent one starts at 2160 and moves
            // 2760 over 8000 ms.
            val start: Float = bodyView.right.toFloat() + (teacherMarqueeList.size - 1).toFloat() * bodyView.width
            marqueeTextView.x = start
            val end = (teacherMarqueeList.size.toFloat() * bodyView.width + marqueeTextView.measuredWidth).toFloat()
            if (marqueeList.size > 0) {
                imgFreeman.y = requireView().findViewById<View>(R.id.imgFreeman2).y
            }
            val animation = TranslateAnimation(0f, -end, 0f, 0f)
            animation.duration = (RUN_TIME * teacherMarqueeList.size).toLong()
            marqueeTextView.animation = animation
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    imgFreeman.bringToFront()
                    imgFreeman.visibility = View.VISIBLE
                }

                // The icon hides and returns to the speaker row only after the last teacher
                // marquee ends.
                override fun onAnimationEnd(animation: Animation) {
                    teacherMarqueeList.remove(marqueeTextView)
                    if (teacherMarqueeList.size == 0) {
                        imgFreeman.visibility = View.INVISIBLE
                        imgFreeman.y = imgLaba.y
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            animation.start()
        } else { //跑馬燈訊息
            // Checked again at display time, so a notification dequeued after the preference was
            // turned off is dropped.
            if (!sharedPreferenceManager.isAlertWindow) {
                return
            }
            marqueeTextView.text = message
            marqueeTextView.setTextColor(ColorCollection.getXmlResourceColor(R.color.white))
            messageLayout.addView(marqueeTextView)
            marqueeList.add(marqueeTextView)
            marqueeTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            marqueeTextView.top = imgFreeman.top
            val start = messageLayout.right.toFloat() + (marqueeList.size - 1).toFloat() * bodyView.width
            marqueeTextView.x = start
            val end = (marqueeList.size.toFloat() * bodyView.width  + marqueeTextView.measuredWidth).toFloat()
            // A notification takes the first row. Any running teacher marquees and their icon move
            // down to the imgFreeman2 row.
            if (teacherMarqueeList.size > 0) {
                for (textView in teacherMarqueeList) {
                    textView.y = requireView().findViewById<View>(R.id.imgFreeman2).y
                }
                imgFreeman.bringToFront()
                imgFreeman.y = requireView().findViewById<View>(R.id.imgFreeman2).y
            }
            // The horizontal move uses the same start and end arithmetic as the teacher branch.
            // The vertical delta stays at the view's y for the whole run.
            val animation = TranslateAnimation(0f, -end, marqueeTextView.y, marqueeTextView.y)
            animation.duration = (RUN_TIME * marqueeList.size).toLong()
            marqueeTextView.animation = animation
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    labaBackground.bringToFront()
                    imgLaba.bringToFront()
                    imgLaba.visibility = View.VISIBLE
                }

                // The speaker icon hides only once no notification marquee remains.
                override fun onAnimationEnd(animation: Animation) {
                    marqueeList.remove(marqueeTextView)
                    if (marqueeList.size == 0) {
                        imgLaba.visibility = View.INVISIBLE
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            animation.start()
        }
    }

    /**
     * Keeps at most the first five characters and always adds the fixed suffix. For example,
     * "abcdefgh" becomes the prefix, then "abcde", then the suffix, and "abc" keeps all three
     * characters.
     */
    private fun hideMessage(message: String): String {
        return if (message.length > 5) {
            "marketcoach01: " + message.substring(0, 5) + "...(付費內容)"
        } else {
            "marketcoach01: $message...(付費內容)"
        }
    }

    /**
     * Each call adds another listener through MyListener to the shared mTransition, which the
     * yellow highlight also uses. The red/green flash view is made visible only from the second
     * call on.
     */
    private fun beginRedGreenHighlight() {
        if (showType == 0) {
            return
        }
        mTransition.addListener(MyListener { hideRedOrGreen() })
        TransitionManager.beginDelayedTransition(salePr_flashContainer, mTransition)
        if (!isFirstSetRedGreenPriceValue) {
            showRedGreenBegin()
        }
        isFirstSetRedGreenPriceValue = false
    }

    /**
     * The null check covers the layout view being gone by the time the transition callback runs.
     */
    private fun hideRedOrGreen() {
        if (salePr_flashContainer != null) {
            TransitionManager.beginDelayedTransition(salePr_flashContainer, mTransition)
            salePr_flash_red.visibility = View.GONE
        }
    }

    private fun showRedGreenBegin() {
        salePr_flash_red.visibility = View.VISIBLE
    }

    /**
     * Unlike the red/green flash, there is no direction check. Every call after the first shows
     * the yellow flash.
     */
    internal fun beginYellowHighlight() {
        mTransition.addListener(MyListener { hideYellow() })
        TransitionManager.beginDelayedTransition(costPr_flashContainer, mTransition)
        if (!isFirstSetYellowCostValue) {
            showYellowBegin()
        }
        isFirstSetYellowCostValue = false
    }

    /**
     * Same null guard as hideRedOrGreen, here for the cost-price container.
     */
    private fun hideYellow() {
        if (costPr_flashContainer != null) {
            TransitionManager.beginDelayedTransition(costPr_flashContainer, mTransition)
            costPr_flash_yellow.visibility = View.GONE
        }
    }

    private fun showYellowBegin() {
        costPr_flash_yellow.visibility = View.VISIBLE
    }
}
