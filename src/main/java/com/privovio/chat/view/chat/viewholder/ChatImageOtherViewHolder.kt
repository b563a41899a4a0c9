/*
 * Binds an image message from another chat member. It runs the same click, sizing, preview and
 * time steps as the current user's image row, and adds the speaker's name and a circle-cropped
 * avatar taken from the ChatUser passed with each bind. Each bind first clears the name, then asks
 * infoListener for that user's profile, and only then checks the message type. As a result, the
 * profile request is made even when the message is not a ShowMessage with Content.Image. Views
 * missing from the layout are null, and their steps are skipped.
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
import com.privovio.chat.model.variable.ChatUser
import com.privovio.chat.view.chat.clickmessage.IClickMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ChatImageOtherViewHolder(
    view: View,
    private val iClickMessage: IClickMessage,
    private val simpleTimeFormat: SimpleDateFormat,
    private val requestManager: RequestManager,
    private val infoListener: InfoListener
) : RecyclerView.ViewHolder(view) {

    private val imageMessageContainer: FrameLayout? =
        view.findViewById(R.id.message_image_frameLayout)
    private val imageMessageImageView: ImageView? = view.findViewById(R.id.chat_image_imageView)
    private val messageTimeTextView: TextView? =
        view.findViewById(R.id.chat_message_time_textView)
    private val speakerNameTextView: TextView? =
        view.findViewById(R.id.speaker_name_textView)
    private val speakerHeadImageView: ImageView? =
        view.findViewById(R.id.speaker_head_imageView)
    private val imageContentCalculator = ImageContentCalculator(
        itemView.resources.displayMetrics.widthPixels,
        itemView.resources.displayMetrics.density
    )

    fun onBind(data: ChatMessage, chatUser: ChatUser) {
        // Clearing the name first means a recycled row bound to a non-image message shows no name
        // rather than the previous speaker's.
        resetView()
        infoListener.getUserProfile(chatUser.userId)
        when (data) {
            is ChatMessage.ShowMessage -> {
                when (val content = data.content) {
                    is Content.Image -> {
                        imageMessageContainer?.setOnClickListener {
                            // The ImageView is passed when present, else the tapped frame; the
                            // long press below returns the handler's own result, which tells
                            // Android whether the event was consumed.
                            iClickMessage.onClick(data, imageMessageImageView ?: it)
                        }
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
                            // The pair order is height then width; toInt() drops any fraction, and
                            // reassigning layoutParams triggers a new layout pass at that size.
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
                            // The message's epoch-millisecond timestamp is printed in
                            // simpleTimeFormat's pattern and zone.
                            it.text = Calendar.getInstance(Locale.TAIWAN).let { calendar ->
                                calendar.timeInMillis = data.timestamp
                                simpleTimeFormat.format(calendar.time)
                            }
                        }
                        speakerNameTextView?.let {
                            it.text = chatUser.userName
                        }
                        speakerHeadImageView?.let {
                            // The placeholder shows until the avatar loads, or when it fails to
                            // load, and circleCrop trims the result to a circle.
                            requestManager
                                .load(chatUser.userImageUrl)
                                .placeholder(R.drawable.chat_icon_account_circle)
                                .circleCrop()
                                .into(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the name is reset here; the image, time and avatar are overwritten when the next image
     * message is bound.
     */
    private fun resetView() {
        speakerNameTextView?.text = ""
    }

}
