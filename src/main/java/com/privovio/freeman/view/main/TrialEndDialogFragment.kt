/*
 * Shows an end-of-trial dialog with three choices: open the store page to leave a comment, go to
 * the upgrade page, or dismiss. onCreateDialog inflates the layout, wraps it in an AlertDialog and
 * passes both to initView. initView wires each button to log an analytics event before it acts.
 * The dialog is created before the listeners are set so that the upgrade and dismiss buttons can
 * cancel it.
 */
package com.privovio.freeman.view.main

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.privovio.freeman.R
import com.privovio.freeman.old.oldmodule.CommonMethod
import com.privovio.freeman.old.oldmodule.GoToPageMethod
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import com.flurry.android.FlurryAgent

class TrialEndDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // apply makes the inflated view the receiver, so setView(this) and initView(this, ...)
        // both get it, and the return inside the block returns from onCreateDialog.
        LayoutInflater.from(context).inflate(R.layout.trial_end_dialog, null).apply {
            val dialog = AlertDialog.Builder(context).setView(this).create()
            initView(this, dialog)
            return dialog
        }
    }

    /**
     * view.run makes findViewById look inside the dialog layout, while getString, requireContext
     * and startActivity still come from the fragment.
     */
    private fun initView(view: View, dialog: AlertDialog) = view.run {

        findViewById<Button>(R.id.comment_button).setOnClickListener {
            FlurryAgent.logEvent(getString(R.string.text_flurry_trial_end_comment))
            val playStoreIntent = Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.play_store_url))
            )

            // The store intent starts only when the check accepts it with this flag value;
            // otherwise the tap only logs the event.
            if (CommonMethod.checkIntentCanBeDeal(requireContext(), playStoreIntent,
                    131072)) {
                startActivity(playStoreIntent)
            }
        }

        findViewById<Button>(R.id.upgrade_button).setOnClickListener {
            FlurryAgent.logEvent(getString(R.string.text_flurry_trial_end_upgrade))
            (activity as? MainPageActivity)?.run {
                GoToPageMethod.goToUpGradePage(this, nowPage)
                dialog.cancel()
            }
        }

        findViewById<Button>(R.id.know_button).setOnClickListener {
            FlurryAgent.logEvent(getString(R.string.text_flurry_trial_end_i_know))
            dialog.cancel()
        }
    }
}
