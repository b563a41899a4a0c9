/*
 * Shows blocking network-error alerts. Both dialogs share the same timeout/no-network title and
 * message, and setCancelable(false) means only their button closes them.
 */
package com.privovio.freeman.old.oldmodule

import android.content.Context
import androidx.appcompat.app.AlertDialog

class GeneralDialog {
    companion object {
        fun showRetryDialog(context: Context, retryMethod: () -> Unit) {
            AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("連線逾時或沒有網路")
                    .setMessage("請將網路開啟或至網路狀況良好地方重試")
                    .setPositiveButton("重試") {
                        // retryMethod runs when the button is tapped, and the dialog closes
                        // itself, so a retry that fails again can open a fresh dialog.
                        _, _ ->
                        retryMethod()
                    }
                    .create()
                    .show()
        }
        fun showConnectionErrorDialog(context: Context) {
            AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("連線逾時或沒有網路")
                    .setMessage("請將網路開啟或至網路狀況良好地方重試")
                    .setPositiveButton("確定") {
                        // The listener is empty, so the button only dismisses the dialog.
                        _, _->

                    }
                    .create()
                    .show()
        }
    }
}
