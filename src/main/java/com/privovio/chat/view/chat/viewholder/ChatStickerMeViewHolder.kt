/*
 * Shows a sticker sent by the current user. The image box is forced to a fixed 154 by 128 dp, the
 * sticker bitmap is fetched asynchronously from StickerModel by package and sticker id, and the
 * send time is printed. Fetches run on a MainScope owned by the holder, and getStickerJob holds
 * the job started by the latest bind so the next bind can cancel it. Only a ShowMessage with
 * Content.Sticker is bound; any other message leaves the views unchanged.
 */
package com.privovio.chat.view.chat.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chat.R
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.stickers.model.StickerModel
import com.privovio.freeman.extension.dpToPx
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ChatStickerMeViewHolder(
    view: View,
    private val simpleTimeFormat: SimpleDateFormat,
    private val stickerModel: StickerModel
) : RecyclerView.ViewHolder(view) {

    /**
     * The sticker box size is in dp and converted to pixels on each bind; the same box is used
     * whatever size the sticker itself has.
     */
    companion object {
        private const val STICKER_DEFAULT_WIDTH_DP = 154
        private const val STICKER_DEFAULT_HEIGHT_DP = 128
    }

    private val imageMessageImageView: ImageView? = view.findViewById(R.id.chat_image_imageView)
    private val messageTimeTextView: TextView? =
        view.findViewById(R.id.chat_message_time_textView)
    private var getStickerJob: Job? = null
    /**
     * MainScope runs its coroutines on the main dispatcher, so the launched block can set the
     * ImageView directly, and its SupervisorJob keeps one failed fetch from cancelling the others.
     */
    private val mainScope = MainScope()

    fun onBind(data: ChatMessage) {
        when (data) {
            is ChatMessage.ShowMessage -> {
                when (val content = data.content) {
                    is Content.Sticker -> {
                        imageMessageImageView?.let { imageView ->
                            val lp = imageView.layoutParams
                            lp.height = STICKER_DEFAULT_HEIGHT_DP.dpToPx().toInt()
                            lp.width = STICKER_DEFAULT_WIDTH_DP.dpToPx().toInt()
                            imageView.layoutParams = lp
                        }
                        // A recycled holder may still have a fetch running for the sticker it
                        // showed before. Cancelling it stops that late bitmap from overwriting
                        // this one, and the old bitmap is cleared until the new one arrives.
                        getStickerJob?.cancel()
                        imageMessageImageView?.setImageDrawable(null)

                        // launch returns at once and the job is stored before the body runs, so a
                        // bind that follows immediately can still cancel this fetch.
                        getStickerJob = mainScope.launch {
                                stickerModel
                                    .getSticker(
                                        content.packageId,
                                        content.stickerId
                                    )
                                    .getOrNull()
                                    ?.let {
                                        // A failed fetch sets nothing, so the view stays empty.
                                        imageMessageImageView?.setImageBitmap(it)
                                    }
                        }

                        //加上時間
                        messageTimeTextView?.let {
                            // The timestamp is read as epoch milliseconds and formatted with the
                            // shared simpleTimeFormat, using that formatter's pattern and time
                            // zone.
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
