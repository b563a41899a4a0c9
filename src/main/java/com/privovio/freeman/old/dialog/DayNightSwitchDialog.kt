/*
 * Builds the confirmation dialog for switching markets. The title comes from a string resource,
 * and the message fills a template with the current market's name first and the other market's
 * name second. Both buttons report to the one given listener, which tells them apart by the button
 * code it receives.
 */
package com.privovio.freeman.old.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.privovio.freeman.R
import com.privovio.freeman.old.datacore.MarketType

/**
 * The defaults give the no-argument constructor that the framework uses to restore the dialog;
 * restored so, both buttons only close it.
 */
class DayNightSwitchDialog(
    private val nowType: MarketType? = null,
    private val clickListener: DialogInterface.OnClickListener? = null
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AlertDialog.Builder(requireContext()).apply {
            val title = getString(R.string.dayNightSwitchTitle)
            setTitle(title)

            val nowMarket: String
            val switchMarketType: String

            // Only Day takes this branch; any other value, including a null type, counts as the
            // night market, so the message then offers a switch to day.
            if (nowType == MarketType.Day) {
                nowMarket = getString(R.string.dayMarket)
                switchMarketType = getString(R.string.nightMarket)
            } else {
                switchMarketType = getString(R.string.dayMarket)
                nowMarket = getString(R.string.nightMarket)
            }

            val baseContext = getString(R.string.dayNightSwitchContent)
            val content = String.format(baseContext, nowMarket, switchMarketType)
            setMessage(content)

            setNegativeButton(R.string.dialogCancel, clickListener)
            setPositiveButton(R.string.dialogConfirm, clickListener)
        }.apply {
            // This return leaves onCreateDialog itself and hands back the built dialog.
            return create()
        }
    }
}
