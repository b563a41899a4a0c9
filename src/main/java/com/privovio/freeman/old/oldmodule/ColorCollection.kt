/*
 * Holds shared color values for the old screens: price up/down and limit colors, plus forum,
 * filter, list-row and tab colors. Resource-backed values go through getXmlResourceColor when the
 * companion object is first used, so that first use needs FreemanApplication.instance to be
 * usable. Hex values come from Color.parseColor.
 */
package com.privovio.freeman.old.oldmodule

import android.graphics.Color
import android.os.Build
import com.privovio.freeman.FreemanApplication
import com.privovio.freeman.R

class ColorCollection {    companion object {

    //百分比顏色
    val GENERAL_RED = getXmlResourceColor(R.color.JJA_GeneralRed)
    val GENERAL_GREEN = getXmlResourceColor(R.color.JJA_GeneralGreen)
    val LIMIT_UP_RED = getXmlResourceColor(R.color.JJA_LimitUpRed)
    val LIMIT_DOWN_GREEN = getXmlResourceColor(R.color.JJA_LimitDownGreen)

    //更改按鈕顏色
    val FORUM_DISCUSS_LIKE_CHANGE_COLOR = Color.parseColor("#BE933E")

    //視窗上方指示器顏色
    val FORUM_TOP_VIEW_INDICATOR_SELECTED_COLOR = getXmlResourceColor(R.color.forumMiddleTopViewIndicatorSelelectedColor);
    val FORUM_TOP_VIEW_INDICATOR_UNSELECTED_COLOR = getXmlResourceColor(R.color.forumMiddleTopViewIndicatorUnselectedColor)

    //看多看空過濾器設定選單背景顏色
    val BEAR_BULL_HEADER_BACKGROUND_COLOR = getXmlResourceColor(R.color.bearBullFilterViewHeaderBackgroundColor)

    //看多看空過濾器股票挑選按鈕顏色
    val STOCK_PICK_BUTTON_SELECTED_BACKGROUND_COLOR = getXmlResourceColor(R.color.filterButtonLayoutBackgroundColor)
    val STOCK_PICK_BUTTON_UNSELECTED_BACKGROUND_COLOR = getXmlResourceColor(R.color.filterButtonBackgroundColor)

    //自選股列表元件背景顏色
    val CUSTOM_GROUP_ITEM_ODD_BACKGROUND_COLOR = Color.parseColor("#2b2b2b")
    /**
     * Odd rows here are the darker #2b2b2b, the reverse of the bear/bull list below.
     */
    val CUSTOM_GROUP_ITEM_EVEN_BACKGROUND_COLOR = Color.parseColor("#303030")

    //多空論壇元件背景顏色
    val BEAR_BULL_ITEM_ODD_BACKGROUND_COLOR = Color.parseColor("#303030")
    val BEAR_BULL_ITEM_EVEN_BACKGROUND_COLOR = Color.parseColor("#2b2b2b")

    //主畫面顏色
    val MAIN_TAB_SELECTED_COLOR = Color.parseColor("#00B2F4")
    val MAIN_TAB_UNSELECTED_COLOR = Color.parseColor("#b9b9b9")



    /**
     * Turns a color resource id into an ARGB int; an id that is not a color resource makes either
     * branch throw Resources.NotFoundException.
     */
    fun getXmlResourceColor(id: Int): Int {
        // From API 23, Context.getColor applies the theme; older releases only have
        // Resources.getColor, which takes no theme.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FreemanApplication.instance.getColor(id)
        } else {
            FreemanApplication.instance.resources.getColor(id)
        }
    }
}
}
