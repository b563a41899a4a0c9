/*
 * Shows a trading chat tab with a title bar, a collapsible bulletin, live deal and cost price
 * figures, and a chat room hosted as a child fragment. Price values come from LiveData on a view
 * model shared with the host activity: the reference price is cached in a field, and each deal
 * price emission is compared against it. The market type observer stores the current session, and
 * checkIsCleanTime reads it to decide whether figures are blanked instead of shown. Each displayed
 * figure change starts a short flash animation, and link taps from the bulletin spans or from the
 * chat room's click broadcast open the web view page.
 */
package com.privovio.freeman.view.main.vipgroup

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chat.model.utils.ClickBroadcast
import com.privovio.chat.view.chat.ChatRoomFragment
import com.privovio.freeman.R
import com.privovio.freeman.TIME_ZONE
import com.privovio.freeman.old.baseclass.BaseFragment
import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.old.moduleview.TopLayoutView
import com.privovio.freeman.old.oldmodule.ColorCollection
import com.privovio.freeman.old.oldmodule.GoToPageMethod
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import com.privovio.freeman.view.main.DataSharedViewModel
import com.privovio.loginlibrary.util.MemberProfileCache
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Views are looked up through requireView() each time they are used rather than kept in fields,
 * except the member count text, so every observer and listener relies on the fragment's view still
 * existing when it runs.
 */
class ChatFragment : BaseFragment() {

    companion object {
        /**
         * Request code that pickImage passes to startActivityForResult for the gallery picker.
         */
        private const val PICK_IMAGE = 201
        /**
         * Permission results with this code start pickImage, but only if every requested
         * permission was granted.
         */
        private const val REQUEST_PERMISSION_CODE = 202
    }

    /**
     * Last value from the referencePrice LiveData. It stays 0 until the first emission, and
     * setUpperInfo does nothing while it is 0.
     */
    private var referencePrice: Float = 0f

    /**
     * Defaults to Day until marketType emits, and checkIsCleanTime picks its blanking window from
     * it.
     */
    private var currentType: MarketType = MarketType.Day
    /**
     * Nullable because it is only assigned in onViewCreated, after the view is inflated.
     */
    private var mMemberNumTextView: TextView? = null

    /** 公告是否有展開 */
    private var isBulletinExpand = false

    /**
     * Resolved through Koin's sharedViewModel, so this fragment reads the same instance the host
     * activity and its other fragments use.
     */
    private val dataSharedViewModel: DataSharedViewModel by sharedViewModel()
    /**
     * Created lazily on the Default dispatcher. SupervisorJob keeps a failing child from
     * cancelling its siblings, and the scope is cancelled in onDestroy.
     */
    private val operatorScope by lazy {
        CoroutineScope(Dispatchers.Default + SupervisorJob())
    }
    private val chatViewModel: ChatViewModel by viewModel()
    /**
     * Holds the last built bulletin text so collapsing can put the same spans back without
     * rebuilding them.
     */
    private var bulletinSpannable: CharSequence = ""
    /**
     * The "#" pattern prints no fraction digits. With HALF_UP, 12345.5 becomes "12346" and 12345.4
     * becomes "12345".
     */
    private val costPriceFormat: DecimalFormat = DecimalFormat("#").apply {
        roundingMode = RoundingMode.HALF_UP
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chat_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        TopLayoutView(
            requireView().findViewById(R.id.chat_room_top_layout),
            requireActivity()
        ).addTitle(getString(R.string.chatRoom_title), R.color.chatRoomHeaderTitleTextColor)

        /**
         * 當前交易時段
         */
        dataSharedViewModel.marketType.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer<MarketType?> { it?.let { setRealTimeMarketView(it) } }
        )

        // During the blanking window every figure is reset to "-". Otherwise a null cost price
        // shows "-" and a value is formatted with costPriceFormat.
        dataSharedViewModel.costPrice.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer {
                if (checkIsCleanTime()) {
                    clearData()
                } else {
                    val costPrice = it?.run { costPriceFormat.format(this) } ?: "-"
                    requireView().findViewById<TextView>(R.id.txvTopCostPr)?.text = costPrice
                    // LiveData delivers to observers on the main thread, so runOnUiThread runs the
                    // flash at once instead of posting it.
                    requireActivity().runOnUiThread(Runnable {
                        beginCostPriceAnim()
                    })
                }
            }
        )
        
        // Only the cached field changes here. A new reference price takes effect on the next deal
        // price emission, not immediately.
        dataSharedViewModel.referencePrice.observe(viewLifecycleOwner) {
            referencePrice = it
        }
        
        // Passes the cached reference, so if the reference has not arrived yet the deal price is
        // ignored until a later emission.
        dataSharedViewModel.dealPrice.observe(viewLifecycleOwner) {
            setUpperInfo(dealPrice = it, referencePrice = referencePrice)
        }

        //------ Listener
        chatViewModel.bulletin.observe(viewLifecycleOwner) {
            // An empty bulletin hides the whole bulletin bar.
            if (it.isEmpty()) {
                requireView().findViewById<ConstraintLayout>(
                    R.id.bulletin_ConstraintLayout
                ).visibility = View.GONE
            } else {
                bulletinSpannable = getBulletinSpannable(it)
                requireView().findViewById<TextView>(R.id.bulletin_textView).text =
                    bulletinSpannable
                // Posted so the TextView has been laid out first, because
                // isBulletinTextViewEllipsis reads its layout, which is not available before
                // measuring.
                requireView().findViewById<TextView>(R.id.bulletin_textView).post {
                    if (isBulletinTextViewEllipsis()) {
                        requireView().findViewById<ImageView>(R.id.expend_imageView).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.expend_imageView).visibility =
                            View.GONE
                    }
                }
            }
        }

        // Called after the observer is registered, so the fetched bulletin reaches the handler
        // above.
        chatViewModel.fetchBulletin()

        // A tap expands the bulletin when its last line is cut off. A tap collapses it only when
        // it is already expanded and fits. A short bulletin that never truncates ignores taps. The
        // arrow turns 180 degrees each toggle, kept in 0..359 by the modulo: 0 becomes 180, and
        // 180 becomes 0.
        requireView().findViewById<ConstraintLayout>(
            R.id.bulletin_ConstraintLayout
        ).setOnClickListener {
            if (isBulletinTextViewEllipsis()) {
                // LinkMovementMethod is what lets the ClickableSpan receive touches, so links only
                // respond while the bulletin is expanded.
                requireView().findViewById<TextView>(R.id.bulletin_textView).movementMethod =
                    LinkMovementMethod.getInstance()
                requireView().findViewById<TextView>(
                    R.id.bulletin_textView
                ).maxLines = 100
                isBulletinExpand = true
                requireView().findViewById<ImageView>(
                    R.id.expend_imageView
                ).rotation = (requireView().findViewById<ImageView>(
                    R.id.expend_imageView
                ).rotation + 180) % 360
            } else if (!isBulletinTextViewEllipsis() && isBulletinExpand) {
                // Removing the movement method and limiting to one line returns the bulletin to
                // its collapsed, single-line form. The stored spannable is then set again after
                // clearing the text.
                requireView().findViewById<TextView>(R.id.bulletin_textView).movementMethod = null
                requireView().findViewById<TextView>(R.id.bulletin_textView).maxLines = 1
                requireView().findViewById<TextView>(R.id.bulletin_textView).text = ""
                requireView().findViewById<TextView>(R.id.bulletin_textView).text = bulletinSpannable
                isBulletinExpand = false
                requireView().findViewById<ImageView>(
                    R.id.expend_imageView
                ).rotation = (requireView().findViewById<ImageView>(
                    R.id.expend_imageView
                ).rotation + 180) % 360
            }
        }

        // Repeats the bar's toggle on the text itself, since a TextView with its own click
        // listener consumes taps that would otherwise reach the bar.
        requireView().findViewById<TextView>(R.id.bulletin_textView).setOnClickListener {
            if (isBulletinTextViewEllipsis()) {
                requireView().findViewById<TextView>(R.id.bulletin_textView).movementMethod =
                    LinkMovementMethod.getInstance()
                requireView().findViewById<TextView>(
                    R.id.bulletin_textView
                ).maxLines = 100
                isBulletinExpand = true
                requireView().findViewById<ImageView>(
                    R.id.expend_imageView
                ).rotation = (requireView().findViewById<ImageView>(
                    R.id.expend_imageView
                ).rotation + 180) % 360
            } else if (!isBulletinTextViewEllipsis() && isBulletinExpand) {
                requireView().findViewById<TextView>(R.id.bulletin_textView).movementMethod = null
                requireView().findViewById<TextView>(R.id.bulletin_textView).maxLines = 1
                requireView().findViewById<TextView>(R.id.bulletin_textView).text = ""
                requireView().findViewById<TextView>(R.id.bulletin_textView).text = bulletinSpannable
                isBulletinExpand = false
                requireView().findViewById<ImageView>(
                    R.id.expend_imageView
                ).rotation = (requireView().findViewById<ImageView>(
                    R.id.expend_imageView
                ).rotation + 180) % 360
            }
        }

        //------ finded view
        mMemberNumTextView = view.findViewById(R.id.chat_room_member_number_textView)

        // Runs after the member count view is found, so any view changes it makes apply to the
        // inflated layout.
        initView()

        //------ Chat
        val memberProfileCache = get<MemberProfileCache>()
        // Profile data supplies the nickname and head image path passed to the chat room.
        val memberProfileData = memberProfileCache.getData()

        // Koin resolves the Setting registered under the BACKEND2_SETTING qualifier.
        val backend2Setting = get<Setting>(BACKEND2_SETTING)
        // The member GUID from the identity token is what ChatRoomFragment receives as its token
        // argument.
        val token = backend2Setting.getIdentityToken().getMemberGuid()

        val chatRoomFragment = ChatRoomFragment
            .newInstance(
                memberProfileData.nickName,
                memberProfileData.headImagePath,
                token,
                3L
            )
        childFragmentManager
            .beginTransaction()
            .apply {
                // The chat room is this tab's child under the tag "ChatRoom", so it leaves with the
                // tab; a recreated view replaces the room it held before.
                replace(R.id.chat_room_fragmentContainerView, chatRoomFragment, "ChatRoom")
                // commit is asynchronous: the child fragment is attached after the current
                // main-thread work finishes, not during onViewCreated.
                commit()
            }

        /**
         *  Clicked Link
         */
        viewLifecycleOwner.lifecycleScope.launch {
            // Only Url clicks from the chat room are handled, and they open the web view page with
            // an empty third argument. Every other click type is ignored.
            ClickBroadcast.subscribe(object : ClickBroadcast.OnClickListener {
                override fun onClick(param: ClickBroadcast.Param) {
                    when (param) {
                        is ClickBroadcast.Param.Url -> {
                            GoToPageMethod.goToWebViewPage(
                                requireContext(),
                                param.url,
                                ""
                            )
                        }

                        else -> {}
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        // Cancelling before super ends any coroutines in operatorScope when the fragment itself is
        // destroyed, not merely when its view is.
        operatorScope.cancel()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // all() is true for an empty array, so isNotEmpty keeps a cancelled request, which
            // reports no results, from counting as granted. `and` evaluates both sides. For
            // example, [GRANTED, DENIED] gives false.
            val allPermitted =
                grantResults.isNotEmpty() and grantResults.all { it != PackageManager.PERMISSION_DENIED }
            if (allPermitted) pickImage()
        }
    }

    private fun isBulletinTextViewEllipsis(): Boolean {
        val lineCount = requireView().findViewById<TextView>(R.id.bulletin_textView).layout.lineCount
        val ellipsisCount =
            requireView().findViewById<TextView>(R.id.bulletin_textView).layout.getEllipsisCount(
                lineCount - 1
            ) > 0
        return ellipsisCount
    }

    private fun getBulletinSpannable(text: String): CharSequence {
        // A link is only found when whitespace follows it, and ends before the first whitespace.
        // If nothing matches, the plain text is returned with no span.
        val regex = "https?://\\S+(?=\\s)".toRegex()
        // Only the first match gets a span. The end offset is range.last + 1 because setSpan's end
        // is exclusive: a match at indices 4..20 is spanned from 4 to 21. Each tap opens that
        // matched text in the web view page.
        return regex.find(text)?.let { matchResult ->
            SpannableString(text).apply {
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        GoToPageMethod.goToWebViewPage(
                            requireContext(),
                            matchResult.value,
                            ""
                        )
                    }
                }, matchResult.range.first, matchResult.range.last + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } ?: text

    }

    /**
     * Puts every top figure back to "-" and the arrow image to the blank drawable, as seen during
     * the blanking window.
     */
    private fun clearData() {
        requireView().findViewById<TextView>(R.id.txvTopCostPr).text = "-"
        requireView().findViewById<TextView>(R.id.txvUpDown)?.text = "-"
        requireView().findViewById<TextView>(R.id.txvDealPr)?.text = "-"
        requireView().findViewById<ImageView>(R.id.imgUpDown)?.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.nonbackground))
    }

    /**
     * Returns true only on weekdays in TIME_ZONE, and only inside one short window. For the Day
     * session that window is strictly between 08:30 and 08:45. For any other session it is
     * strictly between 14:45 and 15:00. A Tuesday at 08:40 during the Day session is true, and
     * 08:50 is false. Saturday and Sunday are always false. Both ends are exclusive, so exactly
     * 08:45:00.000 is false.
     */
    private fun checkIsCleanTime(): Boolean {
        var result = false

        val currentTime = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
        val isWeekend =
            currentTime.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || currentTime.get(
                Calendar.DAY_OF_WEEK
            ) == Calendar.SATURDAY

        if (!isWeekend) {
            // Midnight today in TIME_ZONE, used as the base that the window boundaries are cloned
            // from.
            val dayCalendar = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE)).apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            val pre23StartCalendar = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE)).apply {
                set(Calendar.HOUR_OF_DAY, 8)
                set(Calendar.MINUTE, 30)
                set(Calendar.SECOND, 0)
            }

            val startCalendar = dayCalendar.clone() as Calendar
            startCalendar.apply {
                set(Calendar.HOUR_OF_DAY, 8)
                set(Calendar.MINUTE, 45)
                set(Calendar.SECOND, 0)
            }

            val nightStartCalendar = dayCalendar.clone() as Calendar
            nightStartCalendar.apply {
                set(Calendar.HOUR_OF_DAY, 14)
                set(Calendar.MINUTE, 45)
                set(Calendar.SECOND, 0)
            }

            val endCalendar = dayCalendar.clone() as Calendar
            endCalendar.apply {
                set(Calendar.HOUR_OF_DAY, 15)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }

            // currentType selects the window, so a marketType emission changes which window blanks
            // the figures from the next check onward.
            result = if (currentType == MarketType.Day)
                currentTime.after(pre23StartCalendar) && currentTime.before(startCalendar)
            else
                currentTime.after(nightStartCalendar) && currentTime.before(endCalendar)
        }

        return result
    }

    /**
     * 初始化 View
     */
    private fun initView() {
        // Calls changeViewToExpert only when the auth setting says the user is not on the free
        // tier.
        if (!AppSetting.authSetting.authIsFree) changeViewToExpert()
    }

    /**
     * Pick a photo from gallery
     */
    private fun pickImage() {
        // ACTION_PICK on the external images collection opens a gallery chooser, and its result
        // comes back under PICK_IMAGE.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, PICK_IMAGE)
    }

    /**
     * 設定當前即時盤面
     */
    private fun setRealTimeMarketView(currentMarketType: MarketType) {
        // Stored before the label is updated so later clean-time checks use the session just
        // received.
        currentType = currentMarketType
        if (currentMarketType == MarketType.Day) requireView().findViewById<TextView>(R.id.salePr_info_textView).text =
            getString(R.string.chatRoom_dayMarket_dealPrice)
        else requireView().findViewById<TextView>(R.id.salePr_info_textView).text =
            getString(R.string.chatRoom_nightMarket_dealPrice)
    }

    /**
     * Inside the blanking window everything is cleared. If either price is 0, nothing is drawn.
     * Otherwise the sign of deal minus reference picks the colour: positive is red with the up
     * icon, negative is green with the down icon, and zero is white with the blank drawable. With
     * a deal of 17520 and a reference of 17500, the difference is 20, shown in red with "20" and
     * "17520".
     */
    private fun setUpperInfo(dealPrice: Float, referencePrice: Float) {
        if (checkIsCleanTime()) {
            clearData()
        } else {
            if (dealPrice != 0f && referencePrice != 0f) {
                val subValue = dealPrice - referencePrice
                if (subValue > 0) {
                    requireView().findViewById<TextView>(R.id.txvDealPr)?.setTextColor(
                        ColorCollection.getXmlResourceColor(R.color.priceRed))
                    requireView().findViewById<TextView>(R.id.txvUpDown)?.setTextColor(
                        ColorCollection.getXmlResourceColor(R.color.priceRed))
                    requireView().findViewById<ImageView>(R.id.imgUpDown)?.setImageDrawable(
                        ContextCompat.getDrawable(requireActivity(), R.drawable.icon_red_up)
                    )
                } else if (subValue < 0) {
                    requireView().findViewById<TextView>(R.id.txvDealPr)?.setTextColor(
                        ColorCollection.getXmlResourceColor(R.color.priceGreen))
                    requireView().findViewById<TextView>(R.id.txvUpDown)?.setTextColor(
                        ColorCollection.getXmlResourceColor(R.color.priceGreen))
                    requireView().findViewById<ImageView>(R.id.imgUpDown)?.setImageDrawable(
                        ContextCompat.getDrawable(requireActivity(), R.drawable.icon_green_down)
                    )
                } else {
                    requireView().findViewById<TextView>(R.id.txvDealPr)?.setTextColor(
                        ColorCollection.getXmlResourceColor(R.color.white))
                    requireView().findViewById<TextView>(R.id.txvUpDown)?.setTextColor(
                        ColorCollection.getXmlResourceColor(R.color.white))
                    requireView().findViewById<ImageView>(R.id.imgUpDown)?.setImageDrawable(
                        ContextCompat.getDrawable(requireActivity(), R.drawable.nonbackground)
                    )
                }
                // abs keeps the difference unsigned, so a deal of 17480 against 17500 also shows
                // "20", with the green colour and icon giving the direction. %.0f rounds half up,
                // so 20.5 shows "21".
                requireView().findViewById<TextView>(R.id.txvUpDown)?.text =
                    String.format("%.0f", abs(subValue))
                requireView().findViewById<TextView>(R.id.txvDealPr)?.text =
                    String.format("%.0f", dealPrice)

                requireActivity().runOnUiThread(Runnable {
                    beginDealPriceAnim()
                })

            }
        }
    }

    /**
     * 開始下方即時盤面 ANIM
     */
    private fun beginDealPriceAnim() {
        // While the flash view is visible an earlier flash is still running, so new prices do not
        // restart it. onAnimationEnd hides the view again.
        if (requireView().findViewById<TextView>(R.id.salePr_flash_red).visibility != View.GONE) return
        // Fades in over 175 ms, then the single reversed repeat fades out, so one flash takes
        // about 350 ms in total.
        val animation = AlphaAnimation(0.0f, 1.0f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 175L
            repeatCount = 1
            repeatMode = Animation.REVERSE

            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    requireView().findViewById<TextView>(
                        R.id.salePr_flash_red
                    )?.apply { visibility = View.VISIBLE }
                }

                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<TextView>(
                        R.id.salePr_flash_red
                    )?.apply { visibility = View.GONE }
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
        requireView().findViewById<TextView>(R.id.salePr_flash_red).startAnimation(animation)
    }

    /**
     * Same flash as the deal price, but it runs on the yellow cost price view and is guarded by
     * that view's own visibility.
     */
    private fun beginCostPriceAnim() {
        if (requireView().findViewById<TextView>(R.id.costPr_flash_yellow).visibility != View.GONE) return
        val animation = AlphaAnimation(0.0f, 1.0f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 175L
            repeatCount = 1
            repeatMode = Animation.REVERSE

            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    requireView().findViewById<TextView>(
                        R.id.costPr_flash_yellow
                    )?.apply { visibility = View.VISIBLE }
                }

                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<TextView>(
                        R.id.costPr_flash_yellow
                    )?.apply { visibility = View.GONE }
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
        requireView().findViewById<TextView>(R.id.costPr_flash_yellow).startAnimation(animation)
    }

}
