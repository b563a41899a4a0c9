/*
 * Fills one notification row from a FreemanMessage: title, message text, the trigger time as hour
 * and minute, and a header colour chosen by colour name. The three text views are looked up once
 * when the holder is built and reused on every bind.
 */
package com.privovio.freeman.old.view.mainpage.notificationmessage

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privovio.freeman.R
import com.privovio.freeman.model.additionalinformation.message.FreemanMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val context: Context
        get() = itemView.context
    private val messageHeaderTextView: TextView = itemView.findViewById(R.id.notification_message_header_textView)
    private val messageDescriptionTextView: TextView = itemView.findViewById(R.id.notification_message_description_textView)
    private val messageTimeTextView: TextView = itemView.findViewById(R.id.notification_message_time_textView)

    fun onBind(message: FreemanMessage) {
        // triggerTime is read as epoch milliseconds and formatted as 24-hour HH:mm in the default
        // time zone, with no date; a trigger at 9:05 in the morning shows 09:05.
        val time = SimpleDateFormat("HH:mm", Locale.TAIWAN).format(Date(message.triggerTime))
        messageHeaderTextView.text = message.title
        messageDescriptionTextView.text = message.message
        messageTimeTextView.text = time

        // Colour names match exactly and case-sensitively, so "Red" falls through to the default
        // branch.
        when (message.color) {
            "red" -> {
                messageHeaderTextView.setTextColor(ContextCompat.getColor(context, R.color.titleRed))
            }
            "green" -> {
                messageHeaderTextView.setTextColor(ContextCompat.getColor(context, R.color.titleGreen))
            }
            // Any other colour gets the default header colour, also in a recycled row.
            else -> {
                messageHeaderTextView.setTextColor(ContextCompat.getColor(context, R.color.message_header_textColor))
            }
        }

        // Runs after the colour choice, so a message with exactly this title always shows the
        // default header colour whatever its colour field holds.
        if (message.title == "未知訊號") {
            messageHeaderTextView.setTextColor(ContextCompat.getColor(context, R.color.message_header_textColor))
        }
    }
}
