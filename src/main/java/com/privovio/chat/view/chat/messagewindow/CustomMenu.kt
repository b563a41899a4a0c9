/*
 * Builds the labelled entries shown in a message's long-press popup, where each CustomMenu pairs a
 * display string with a handler that receives the clicked View. The two factories capture the
 * context, the popup and their other arguments in closures, so the handler runs later with those
 * values. The copy entry puts text content on the clipboard, logs a copy event and shows a centred
 * toast. The report entry opens a reason dialog and hands the chosen reason to the caller. Both
 * handlers dismiss the popup when they finish.
 */
package com.privovio.chat.view.chat.messagewindow

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.privovio.chat.R
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.extension.showLongToast
import com.privovio.chat.model.EventAdapter
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.model.variable.event.Copy
import com.privovio.chat.model.variable.event.From
import com.privovio.chat.model.variable.event.Report

data class CustomMenu(val showText: String, val onClickEvent: (view: View) -> Unit) {
    companion object {

        /**
         * Only Content.Text messages are copied; for any other content nothing is copied or
         * logged, but the popup is still dismissed.
         */
        fun newCopyMenu(
            context: Context,
            window: MessagePopupWindow,
            senderId: Long,
            data: ChatMessage.ShowMessage
        ): CustomMenu {
            val title = context.getString(R.string.chat_copy)
            val clickEvent: (view: View) -> Unit = {
                val clipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val messageContent = data.content
                if (messageContent is Content.Text) {
                    // The current user's id is compared with the message sender to tag the event,
                    // e.g. senderId 7 and data.senderId 7 give From.Me, while data.senderId 9
                    // gives From.Other.
                    val from = if (senderId == data.senderId) From.Me else From.Other
                    EventAdapter.logEvent(Copy.text(from = from))
                    clipboardManager.setPrimaryClip(
                        ClipData.newPlainText(
                            "text",
                            messageContent.text
                        )
                    )
                    Toast.makeText(
                        context, context.getString(R.string.chat_has_copy), Toast.LENGTH_LONG
                    ).run {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                }
                window.dismiss()
            }
            return CustomMenu(title, clickEvent)
        }

        fun newReportMenu(
            context: Context,
            window: MessagePopupWindow,
            reasonSelectedListener: (String) -> Unit
        ): CustomMenu {
            val title = context.getString(R.string.chat_report)
            // The popup is dismissed right after the dialog is shown, so the dialog stays up on
            // its own and the item callback runs only if the user picks a reason.
            val clickEvent: (view: View) -> Unit = {
                val reportReason = context.resources.getStringArray(R.array.chat_report_item)
                AlertDialog
                    .Builder(context)
                    .setTitle(context.getString(R.string.chat_report_title))
                    .setItems(reportReason) { _, position ->
                        val content = reportReason[position]
                        // Once a reason is picked, the event is logged, the reason text is passed
                        // to reasonSelectedListener and a toast formatted with that same text is
                        // shown, in that order.
                        EventAdapter.logEvent(Report.message())
                        reasonSelectedListener(content)
                        showLongToast(context, context.getString(R.string.chat_message_template, content))
                    }
                    .create()
                    .show()
                window.dismiss()
            }
            return CustomMenu(title, clickEvent)
        }
    }
}
