/*
 * Binds an image message sent by the current user into a recycled chat row. It wires click and
 * long-click on the image frame to IClickMessage, sizes the ImageView from the image's own width
 * and height, loads the preview through the shared Glide RequestManager and prints the send time.
 * Only a ChatMessage.ShowMessage whose content is Content.Image is bound; any other message leaves
 * the row's views as they were. The ImageContentCalculator is built once per holder from the
 * screen width in pixels and the density, so every bind is sized against the same display.
 */
package com.privovio.chat.view.chat.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.privovio.chat.R
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.model.utils.imagemodule.ImageContentCalculator
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.view.chat.clickmessage.IClickMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ChatImageMeViewHolder(
    view: View,
    private val iClickMessage: IClickMessage,
    private val simpleTimeFormat: SimpleDateFormat,
    private val requestManager: RequestManager,
) : RecyclerView.ViewHolder(view) {

    /**
     * Views are looked up once and kept nullable, so a layout that lacks one of these ids simply
     * skips the matching step in onBind.
     */
    private val imageMessageContainer: FrameLayout? =
        view.findViewById(R.id.message_image_frameLayout)
    private val imageMessageImageView: ImageView? = view.findViewById(R.id.chat_image_imageView)
    private val messageTimeTextView: TextView? =
        view.findViewById(R.id.chat_message_time_textView)
    private val imageContentCalculator = ImageContentCalculator(
        itemView.resources.displayMetrics.widthPixels,
        itemView.resources.displayMetrics.density
    )

    fun onBind(data: ChatMessage) {
        when (data) {
            is ChatMessage.ShowMessage -> {
                when (val content = data.content) {
                    is Content.Image -> {
                        imageMessageContainer?.setOnClickListener {
                            // The ImageView is handed to the click handler when it exists;
                            // otherwise the tapped frame itself is passed.
                            iClickMessage.onClick(data, imageMessageImageView ?: it)
                        }
                        // Returning the handler's result lets it decide whether Android treats the
                        // long press as consumed.
                        imageMessageContainer?.setOnLongClickListener { view ->
                            return@setOnLongClickListener iClickMessage.onLongClick(view, data)
                        }

                        val imgAspectRatio =
                            imageContentCalculator.getImageMatrix(
                                content.width,
                                content.height
                            )
                        imageMessageImageView?.let { imageView ->
                            val lp = imageView.layoutParams
                            // getImageMatrix gives height first and width second; toInt() drops
                            // any fraction, and reassigning layoutParams makes the view lay out
                            // again at the new size.
                            lp.height = imgAspectRatio.first.toInt()
                            lp.width = imgAspectRatio.second.toInt()
                            imageView.layoutParams = lp
                        }
                        imageMessageImageView?.let {
                            requestManager
                                .load(content.previewImageUrl)
                                .into(it)
                        }
                        messageTimeTextView?.let {
                            // The timestamp is read as epoch milliseconds, and the text follows
                            // simpleTimeFormat's own pattern and time zone.
                            it.text = Calendar.getInstance(Locale.TAIWAN).let { calendar ->
                                calendar.timeInMillis = data.timestamp
                                simpleTimeFormat.format(calendar.time)
                            }
                        }
                    }
                }
            }
        }
    }
}
