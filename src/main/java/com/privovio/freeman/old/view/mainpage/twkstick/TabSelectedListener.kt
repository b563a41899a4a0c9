/*
 * Handles a pick on the day/night market tab by logging an event and switching the fragment's
 * display type. Position 0 means day and every other position means night. If the fragment already
 * has a beginType that differs from the picked market, a confirmation dialog is shown first.
 * Confirming switches the type, while any other button reselects the opposite tab.
 */
package com.privovio.freeman.old.view.mainpage.twkstick

import android.content.DialogInterface
import com.privovio.freeman.R
import com.privovio.freeman.module.EventHelper
import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.old.dialog.DayNightSwitchDialog
import com.google.android.material.tabs.TabLayout

/**
 * 當日夜盤選取切換之後
 */
internal class TabSelectedListener(private val fragment: TwKStickFragment) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // The opposite tab, used to undo the selection when the switch is declined.
        val opTab: TabLayout.Tab?
        val selectedType: MarketType
        if (tab.position == 0) { //日盤
            EventHelper.logEvent("TTX_Day_click")
            opTab =
                fragment.view!!.findViewById<TabLayout>(R.id.switch_market_tabLayout).getTabAt(1)
            selectedType = MarketType.Day
        } else { //夜盤
            EventHelper.logEvent("TTX_Night_click")
            opTab =
                fragment.view!!.findViewById<TabLayout>(R.id.switch_market_tabLayout).getTabAt(0)
            selectedType = MarketType.Night
        }
        if (fragment.beginType != null && fragment.beginType != selectedType) {
            val dayNightSwitchDialog = DayNightSwitchDialog(fragment.beginType!!
            ) { dialogInterface, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        fragment.changeShowType(selectedType)
                    }
                    else -> {
                        // Selecting opTab calls onTabSelected again for that tab.
                        opTab?.select()
                    }
                }
                dialogInterface.dismiss()
            }

            dayNightSwitchDialog.showNow(
                fragment.childFragmentManager,
                "TwKStickFragment"
            )
            // showNow runs the transaction at once, so the dialog already exists here and touches
            // outside it can be blocked.
            val dialog = dayNightSwitchDialog.dialog
            dialog?.setCanceledOnTouchOutside(false)

        } else {
            fragment.changeShowType(selectedType)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
