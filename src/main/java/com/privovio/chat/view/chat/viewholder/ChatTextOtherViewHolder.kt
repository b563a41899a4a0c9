/*
 * Binds one incoming text message from another user into a chat row: sender name, avatar, time,
 * and the text with web and email links made clickable. When the text has links, the URL spans are
 * replaced by LogUrlSpans, a tap-only movement method is set, and a nested OG list is filled. That
 * list comes from the message's stored OG collection, or from OGCache plus a fetch request through
 * InfoListener. Clicks and long clicks on the row, the text and the OG items all go to
 * IClickMessage.
 */
package com.privovio.chat.view.chat.viewholder

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.privovio.chat.R
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.model.LogUrlSpan
import com.privovio.chat.model.cache.OGCache
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.model.variable.ChatUser
import com.privovio.chat.view.chat.OGAdapter
import com.privovio.chat.view.chat.clickmessage.IClickMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class ChatTextOtherViewHolder(
    view: View,
    private val iClickMessage: IClickMessage,
    private val simpleTimeFormat: SimpleDateFormat,
    private val requestManager: RequestManager,
    private val infoListener: InfoListener
) : RecyclerView.ViewHolder(view) {

    companion object {
        /**
         * Upper bound on how many http or https links of one message get OG preview entries and a
         * fetch request.
         */
        private const val MAX_OG_COUNT = 5
    }

    private val messageContainer = view.findViewById<LinearLayout>(R.id.message_frameLayout)
    private val messageTextView = view.findViewById<TextView>(R.id.chat_message_textView)
    private val messageTimeTextView = view.findViewById<TextView>(R.id.chat_message_time_textView)
    /**
     * Declared non-null, so a layout without og_recyclerView throws at construction, while the
     * other views are used through safe calls.
     */
    private val ogRecyclerView: RecyclerView = view.findViewById(R.id.og_recyclerView)
    private val speakerNameTextView = view.findViewById<TextView>(R.id.speaker_name_textView)
    private val speakerHeadImageView =
        view.findViewById<ImageView>(R.id.speaker_head_imageView)
    /**
     * A fresh Spannable per bind keeps the spans of an earlier message off this one.
     */
    private val spannableFactory = Spannable.Factory.getInstance()
    private val ogAdapter = OGAdapter(itemView.context, requestManager, OGAdapter.Type.OTHER)

    init {
        ogRecyclerView.adapter = ogAdapter
        ogRecyclerView.itemAnimator = null
        ogAdapter.setOnItemClick { _, og ->
            iClickMessage.onOgClick(og.sourceUrl)
        }
        // Long-pressing a preview acts as a long press on the message container; with no container
        // the press is left unconsumed.
        ogAdapter.setOnLongClick {
            messageContainer?.let { layout ->
                iClickMessage.onLongClick(layout, it)
            } ?: false
        }
    }

    fun onBind(data: ChatMessage, chatUser: ChatUser) {
        resetView()
        infoListener.getUserProfile(chatUser.userId)
        // Only a ShowMessage with Text content goes further; other data stops here after the name
        // is cleared and the profile is requested.
        val message = data as? ChatMessage.ShowMessage ?: return
        val textData = message.content as? Content.Text ?: return
        ogAdapter.setData(data)
        messageContainer?.setOnLongClickListener {
            iClickMessage.onLongClick(it, message)
        }
        spannableFactory.newSpannable(textData.text).apply {
            Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES) // 網址與電子郵件變超連結
            // Linkify has just added one URLSpan per web or email match, so an empty array means
            // the text has nothing clickable.
            getSpans(0, length, URLSpan::class.java).let { urlSpans: Array<URLSpan> ->
                if (urlSpans.isNotEmpty()) {
                    ogRecyclerView.visibility = View.VISIBLE
                    // The link opens only on a short tap, not at the end of a drag or long press.
                    messageTextView?.movementMethod =
                        SingleTapMovementMethod.getInstance(itemView.context)
                    messageTextView?.setText(replaceUrlSpan(this, *urlSpans), TextView.BufferType.SPANNABLE)
                    dealWithOGCollection(data, urlSpans)
                } else {
                    ogRecyclerView.visibility = View.GONE
                    messageTextView?.movementMethod = null
                    messageTextView?.text = textData.text
                }
            }
        }
        messageTextView?.setOnLongClickListener {
            iClickMessage.onLongClick(it, message)
        }
        // The Calendar only turns epoch milliseconds into a Date; the format's own pattern and
        // time zone decide the printed time.
        messageTimeTextView?.text = simpleTimeFormat.format(
            Calendar.getInstance(Locale.TAIWAN)
                .apply { timeInMillis = message.timestamp }
                .time
        )
        speakerNameTextView?.text = chatUser.userName
        speakerHeadImageView?.let {
            requestManager
                .load(chatUser.userImageUrl)
                .placeholder(R.drawable.chat_icon_account_circle) // 無資料時出現
                .circleCrop() // CircleImageView
                .into(it)
        }
    }

    /**
     * Uses the message's stored OG collection as is when present. Otherwise it takes the first
     * MAX_OG_COUNT http or https link URLs in text order, fills each from OGCache or as a bare
     * URL, and asks infoListener to fetch OG data for those URLs under the message id. Example:
     * seven links where one is a mailto address give six http URLs, of which the first five are
     * shown and requested.
     */
    private fun dealWithOGCollection(data: ChatMessage.ShowMessage, urlSpans: Array<URLSpan>) {
        val ogCollection = data.ogCollection
        if (ogCollection != null) {
            ogAdapter.submitList(ogCollection.map {
                OGAdapter.Item(
                    sourceUrl = it.sourceUrl,
                    title = it.title,
                    description = it.description,
                    imageUrl = it.imageUrl
                )
            })
        } else {
            // 先做最基礎的 URL Validate
            val httpUrls = urlSpans.asSequence()
                .filter { URLUtil.isHttpUrl(it.url) || URLUtil.isHttpsUrl(it.url) }
                .take(MAX_OG_COUNT)
                .map { it.url }
                .toList()

            ogAdapter.submitList(httpUrls.map { url ->
                OGCache.get(url)?.run {
                    OGAdapter.Item(
                        sourceUrl = sourceUrl,
                        title = title,
                        description = description,
                        imageUrl = imageUrl
                    )
                } ?: OGAdapter.Item(sourceUrl = url)
            })

            infoListener.getOGData(httpUrls, data.id)
        }
    }

    /**
     * Swaps each URLSpan for a LogUrlSpan over the same range, reading start and end before the
     * old span is removed. The same Spannable is returned, changed in place; forEach yields Unit,
     * so run hands back the spannable.
     */
    private fun replaceUrlSpan(spannable: Spannable, vararg originUrlSpans: URLSpan): Spannable =
        originUrlSpans.forEach { originUrlSpan ->
            spannable.setSpan(
                LogUrlSpan(originUrlSpan.url),
                spannable.getSpanStart(originUrlSpan),
                spannable.getSpanEnd(originUrlSpan),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.removeSpan(originUrlSpan)
        }.run { spannable }

    /**
     * Only the speaker name is cleared; the other views are rewritten later in onBind when the
     * message is text.
     */
    private fun resetView() {
        speakerNameTextView?.text = ""
    }

    /**
     * Returning true for down and single tap up makes the detector report those events as handled;
     * a long press triggers nothing.
     */
    private class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?): Boolean = true
        override fun onDown(e: MotionEvent?): Boolean = true
        override fun onLongPress(e: MotionEvent?) = Unit
    }

    private class SingleTapMovementMethod(context: Context) : LinkMovementMethod() {
        companion object {
            @Volatile
            private var singleTapMethod: SingleTapMovementMethod? = null

            fun getInstance(context: Context): SingleTapMovementMethod {
                return singleTapMethod ?: SingleTapMovementMethod(context)
            }
        }

        private val gestureListener = GestureListener()
        private val gestureDetector = GestureDetectorCompat(context, gestureListener)

        /**
         * The event reaches LinkMovementMethod only when the detector reports it handled, that is
         * on down and on a single tap up. Moves and the up after a long press return false.
         */
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean =
            if (gestureDetector.onTouchEvent(event)) super.onTouchEvent(
                widget,
                buffer,
                event
            ) else false
    }
}
