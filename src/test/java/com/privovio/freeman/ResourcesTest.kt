/*
 * Inflates the app's and the chat module's layouts on AppTheme and checks what code relies on:
 * view bindings, ids and view classes, starting visibilities, line settings, tab counts, list
 * layout managers and touch sizes. The second test checks that format strings, string arrays,
 * drawables, a transition and a dimension resolve and read the way callers use them. inflate gives
 * each layout a FrameLayout parent without attaching it to that parent, so the XML layout params
 * are kept. has() looks up a view by id and fails, naming the id's resource entry, when the view
 * is missing or of the wrong class.
 */
package com.privovio.freeman

import android.app.Application
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.privovio.freeman.databinding.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.privovio.chat.R as ChatR

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    /**
     * Themed, so layouts that use theme attributes resolve as they do in the app.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    private fun inflate(layout: Int): View = inflater.inflate(layout, FrameLayout(context), false)

    /**
     * The type is reified so the class check runs against T; it returns the view cast for further
     * checks.
     */
    private inline fun <reified T : View> View.has(id: Int): T {
        val view = findViewById<View>(id)
        assertNotNull(resources.getResourceEntryName(id), view)
        assertTrue(resources.getResourceEntryName(id), view is T)
        return view as T
    }

    @Test
    fun layoutsInflateOnTheAppThemeAndBindTheirViews() {
        // The four bindings used at runtime, with the include that ActivityWebBinding binds.
        ActivityWebBinding.inflate(inflater).webTopBarLayout.middleTopBarAddLayout
        DialogSerialBinding.inflate(inflater)
        FragmentUpgradeProfessionalBinding.inflate(inflater)
        TopBarLayoutBinding.bind(inflate(R.layout.top_bar_layout))

        // The layouts that code inflates by id; bind() checks every id and view class they declare.
        ActivityGuideBinding.bind(inflate(R.layout.activity_guide))
        ActivityMainPageBinding.bind(inflate(R.layout.activity_main_page))
        ActivityNotificationBinding.bind(inflate(R.layout.activity_notification))
        ActivityWelcomeBinding.bind(inflate(R.layout.activity_welcome))
        // The chat room's picture, sticker and send controls get a size a finger can hit.
        val dp = context.resources.displayMetrics.density
        val chatRoom = inflate(R.layout.chat_fragment_chatroom).apply {
            // Measured and laid out at an exact size; without that, every view would be 0 by 0 and
            // the size check would fail.
            measure(MeasureSpec.makeMeasureSpec((360 * dp).toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((640 * dp).toInt(), MeasureSpec.EXACTLY))
            layout(0, 0, measuredWidth, measuredHeight)
        }
        ChatFragmentChatroomBinding.bind(chatRoom).apply {
            for (control in listOf(gallaryImageView, stickerImageView, inputMessageImageView)) {
                // Each control needs at least 24 dp in both directions, which is 48 px at a
                // density of 2.
                assertTrue(control.width >= 24 * dp && control.height >= 24 * dp)
            }
        }
        FragmentGuidePageBinding.bind(inflate(R.layout.fragment_guide_page))
        FragmentNotificationMessageBinding.bind(inflate(R.layout.fragment_notification_message))
        FragmentNotificationSettingBinding.bind(inflate(R.layout.fragment_notification_setting))
        FragmentOtherBinding.bind(inflate(R.layout.fragment_other))
        ItemDailyamplitudeBinding.bind(inflate(R.layout.item_dailyamplitude))
        ItemNotificationMessageBinding.bind(inflate(R.layout.item_notification_message))
        ItemWaverankBinding.bind(inflate(R.layout.item_waverank))
        LayoutBaseBagBinding.bind(inflate(R.layout.layout_base_bag))
        MainPageCustomTabBinding.bind(inflate(R.layout.main_page_custom_tab))
        OtherTableCellBinding.bind(inflate(R.layout.other_table_cell))
        TrialEndDialogBinding.bind(inflate(R.layout.trial_end_dialog))
        WeekPriceItemViewBinding.bind(inflate(R.layout.week_price_item_view))

        // Flashes only run from GONE; the bulletin expands only when its one line is ellipsized.
        inflate(R.layout.fragment_chat_room).apply {
            FragmentChatRoomBinding.bind(this)
            assertEquals(View.GONE, has<TextView>(R.id.salePr_flash_red).visibility)
            assertEquals(View.GONE, has<TextView>(R.id.costPr_flash_yellow).visibility)
            val bulletin = has<TextView>(R.id.bulletin_textView)
            // One line, ellipsized at the end.
            assertEquals(1, bulletin.maxLines)
            assertEquals(TextUtils.TruncateAt.END, bulletin.ellipsize)
        }
        // Their TabItems become tabs, which the bindings don't look for: day first, then week.
        FragmentTwKstickBinding.bind(inflate(R.layout.fragment_tw_kstick))
        inflate(R.layout.fragment_dailyamplitude_waverank).apply {
            FragmentDailyamplitudeWaverankBinding.bind(this)
            // Two tabs, with no code adding any.
            assertEquals(2, has<TabLayout>(R.id.amplitude_type_tabLayout).tabCount)
            assertEquals(View.GONE, has<View>(R.id.near_week_constraintLayout).visibility)
            assertEquals(View.VISIBLE, has<View>(R.id.today_wavePrice_layout).visibility)
        }

        // Chat layouts, read by the view holders with these classes; the lists get no layout
        // manager from code.
        val meText = inflate(ChatR.layout.chat_layout_item_message_me_text)
        val otherText = inflate(ChatR.layout.chat_layout_item_message_other_text)
        val meImage = inflate(ChatR.layout.chat_layout_item_message_me_image)
        val otherImage = inflate(ChatR.layout.chat_layout_item_message_other_image)
        val meSticker = inflate(ChatR.layout.chat_layout_item_message_me_sticker)
        val otherSticker = inflate(ChatR.layout.chat_layout_item_message_other_sticker)
        for (text in listOf(meText, otherText)) {
            text.has<LinearLayout>(ChatR.id.message_frameLayout)
            text.has<TextView>(ChatR.id.chat_message_textView)
            assertNotNull(text.has<RecyclerView>(ChatR.id.og_recyclerView).layoutManager)
        }
        for (image in listOf(meImage, otherImage)) image.has<FrameLayout>(ChatR.id.message_image_frameLayout)
        for (item in listOf(meImage, otherImage, meSticker, otherSticker)) item.has<ImageView>(ChatR.id.chat_image_imageView)
        for (item in listOf(meText, otherText, meImage, otherImage, meSticker, otherSticker)) {
            item.has<TextView>(ChatR.id.chat_message_time_textView)
        }
        for (other in listOf(otherText, otherImage, otherSticker)) {
            other.has<ImageView>(ChatR.id.speaker_head_imageView)
            other.has<TextView>(ChatR.id.speaker_name_textView)
        }
        inflate(ChatR.layout.chat_layout_time_divider).has<TextView>(ChatR.id.time_divider_chat_textview)
        // Inflated with a null parent, as for a popup window, so no parent supplies layout params.
        val popup = inflater.inflate(ChatR.layout.chat_layout_message_popup_window, null, false)
        assertNotNull(popup.has<RecyclerView>(ChatR.id.message_menu_recyclerView).layoutManager)
    }

    @Test
    fun valuesFitTheWayCodeReadsThem() {
        // Format strings get the argument types their callers pass (a Float for the level value).
        assertEquals("4", String.format(context.getString(R.string.levelText_stringFormat), 3.6f))
        val dayNight = String.format(context.getString(R.string.dayNightSwitchContent), "A", "B")
        // The first argument must appear before the second.
        assertTrue(dayNight, dayNight.indexOf("A") in 0 until dayNight.indexOf("B"))
        // The year argument must show in the version text.
        assertTrue(String.format(context.getString(R.string.text_version), "1.4.7", "2021").contains("2021"))
        assertTrue(context.getString(ChatR.string.chat_message_template, "x").contains("x"))
        assertTrue(context.resources.getStringArray(ChatR.array.chat_report_item).isNotEmpty())

        // Chart point icons are drawn at their intrinsic size; the launcher icon decodes as a bitmap.
        for (point in listOf(R.drawable.red_point, R.drawable.green_point)) {
            // A drawable with no intrinsic size reports -1 and fails here.
            assertTrue(context.getDrawable(point)!!.intrinsicWidth > 0)
        }
        // decodeResource gives null for a resource that is not a decodable bitmap, such as an XML
        // icon.
        assertNotNull(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        assertNotNull(TransitionInflater.from(context).inflateTransition(R.transition.simpleflash))
        // Must be positive; a zero height would leave the preview items with no height.
        assertTrue(context.resources.getDimension(ChatR.dimen.chat_open_graph_item_height) > 0)
    }
}
