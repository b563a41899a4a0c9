/*
 * Renders a sticker message sent by another user, along with the sender's name, avatar and send
 * time. onBind first clears the name and asks infoListener for the sender's profile. When the
 * message is a ShowMessage with Sticker content, it fixes the image size and starts a coroutine in
 * mainScope that fetches the bitmap from stickerModel. getStickerJob holds that running fetch so
 * the next bind can cancel it before starting its own. Glide's requestManager loads the avatar,
 * cropped to a circle.
 */
package com.privovio.chat.view.chat.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.privovio.chat.R
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.model.variable.ChatUser
import com.privovio.chat.stickers.model.StickerModel
import com.privovio.freeman.extension.dpToPx
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 顯示他人貼圖訊息
 */
class ChatStickerOtherViewHolder(
    view: View,
    private val simpleTimeFormat: SimpleDateFormat,
    private val requestManager: RequestManager,
    private val infoListener: InfoListener,
    private val stickerModel: StickerModel,
) : RecyclerView.ViewHolder(view) {
    private val imageMessageImageView = view.findViewById<ImageView>(R.id.chat_image_imageView)
    private val messageTimeTextView =
        view.findViewById<TextView>(R.id.chat_message_time_textView)
    private val speakerNameTextView = view.findViewById<TextView>(R.id.speaker_name_textView)
    private val speakerHeadImageView =
        view.findViewById<ImageView>(R.id.speaker_head_imageView)
    /**
     * The sticker fetch started by the latest bind that is still running, or null before the first
     * sticker bind.
     */
    private var getStickerJob: Job? = null
    private val mainScope = MainScope()

    companion object {
        /**
         * 原始貼圖預設大小 height:128 dp
         */
        private const val STICKER_DEFAULT_HEIGHT_DP = 128

        /**
         * 原始貼圖預設大小 width:154 dp
         */
        private const val STICKER_DEFAULT_WIDTH_DP = 154
    }

    fun onBind(data: ChatMessage, chatUser: ChatUser) {
        resetView()
        // Called on every bind, before the type checks, so the profile is requested even for
        // messages this holder does not draw.
        infoListener.getUserProfile(chatUser.userId)
        (data as? ChatMessage.ShowMessage)?.let { showMessage ->
            (showMessage.content as? Content.Sticker)?.let { content ->
                imageMessageImageView?.updateLayoutParams {
                    // The view gets a fixed 128 by 154 dp size before the bitmap arrives. The row
                    // therefore keeps the same size while loading, on failure and after success.
                    height = STICKER_DEFAULT_HEIGHT_DP.dpToPx().toInt()
                    width = STICKER_DEFAULT_WIDTH_DP.dpToPx().toInt()
                }
                // A recycled holder cancels its earlier fetch so a late result cannot put another
                // message's sticker into this view; the old sticker is cleared until the new one
                // arrives.
                getStickerJob?.cancel()
                imageMessageImageView?.setImageDrawable(null)
                // The fetch runs in the main scope, so setImageBitmap is called on the main
                // thread. On failure the view stays empty.
                getStickerJob = mainScope.launch {
                    // The sticker is located by the pair of package id and sticker id from the
                    // Content.Sticker payload.
                    stickerModel.getSticker(
                        packId = content.packageId,
                        partId = content.stickerId
                    ).onSuccess { bitmap ->
                        imageMessageImageView?.setImageBitmap(bitmap)
                    }
                }
                val calendar = Calendar.getInstance(Locale.TAIWAN)
                // timestamp is read as epoch milliseconds. The shared simpleTimeFormat decides how
                // it is shown.
                calendar.timeInMillis = showMessage.timestamp
                messageTimeTextView?.text = simpleTimeFormat.format(calendar.time)
                speakerNameTextView?.text = chatUser.userName
                // The placeholder stays in place until the avatar URL loads. Glide also uses the
                // target view to drop an older request on a recycled row.
                speakerHeadImageView?.let { speakerHeadImageView ->
                    requestManager.load(chatUser.userImageUrl)
                        .placeholder(R.drawable.chat_icon_account_circle)
                        .circleCrop()
                        .into(speakerHeadImageView)
                }
            }
        }
    }

    /**
     * Only the name is cleared. If the content is not a sticker, the name stays empty and the
     * other views keep what the previous bind left in them.
     */
    private fun resetView() {
        speakerNameTextView?.text = ""
    }
}
