/*
 * Binds a text message sent by the current user and shows a list of Open Graph link previews under
 * it. onBind runs Linkify over the text. With no links found, it shows plain text and hides the
 * preview list. With links found, it swaps each URLSpan for a LogUrlSpan, installs a tap-only
 * movement method and fills ogAdapter. Preview items come from the message's own ogCollection when
 * present. Otherwise they come from OGCache or bare URLs, and infoListener is asked to fetch the
 * missing data by message id. Clicks and long presses on previews are routed to iClickMessage in
 * the init block.
 */
package com.privovio.chat.view.chat.viewholder

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.privovio.chat.R
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.model.LogUrlSpan
import com.privovio.chat.model.cache.OGCache
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.view.chat.OGAdapter
import com.privovio.chat.view.chat.clickmessage.IClickMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 自己發的言用的view holder
 * */
class ChatTextMeViewHolder(
    view: View,
    private val iClickMessage: IClickMessage,
    private val simpleTimeFormat: SimpleDateFormat,
    requestManager: RequestManager,
    private val infoListener: InfoListener,
) : RecyclerView.ViewHolder(view) {
    companion object {
        /**
         * Upper limit on how many http links are turned into preview items and fetched when the
         * message has no ogCollection.
         */
        private const val MAX_OG_COUNT = 5
    }

    private val messageContainer = view.findViewById<LinearLayout?>(R.id.message_frameLayout)
    private val messageTextView = view.findViewById<TextView?>(R.id.chat_message_textView)
    private val ogRecyclerView = view.findViewById<RecyclerView>(R.id.og_recyclerView)
    private val messageTimeTextView = view.findViewById<TextView?>(R.id.chat_message_time_textView)
    private val spannableFactory = Spannable.Factory.getInstance()
    private val ogAdapter: OGAdapter

    init {
        ogAdapter = OGAdapter(
            context = itemView.context,
            requestManager = requestManager,
            type = OGAdapter.Type.ME
        )
        ogRecyclerView.adapter = ogAdapter
        // Removing the animator means resubmitting preview items redraws them at once, without
        // change animations.
        ogRecyclerView.itemAnimator = null
        ogAdapter.setOnItemClick(onClickListener = { _, ogData ->
            iClickMessage.onOgClick(ogData.sourceUrl)
        })
        // A long press on a preview is treated as a long press on the message container. It
        // reports false, leaving the event unconsumed, when the container view is missing.
        ogAdapter.setOnLongClick(onLongClickListener = { showMessage ->
            messageContainer?.let { messageContainer ->
                iClickMessage.onLongClick(
                    messageContainer,
                    showMessage
                )
            } ?: false
        })
    }

    fun onBind(data: ChatMessage) {
        val showMessage = data as? ChatMessage.ShowMessage
        showMessage?.let { message ->
            val content = message.content
            (content as? Content.Text)?.let { text ->
                ogAdapter.setData(message)
                //長按處理
                messageContainer?.setOnLongClickListener {
                    // Both the bubble and the text view forward long presses, so a press on either
                    // one opens the same message action.
                    return@setOnLongClickListener iClickMessage.onLongClick(it, message)
                }
                messageTextView?.setOnLongClickListener {
                    return@setOnLongClickListener iClickMessage.onLongClick(it, message)
                }
                //處理文字
                val spannable = spannableFactory.newSpannable(text.text)
                // Only web addresses and email addresses become URLSpans. Email spans carry
                // mailto: URLs.
                Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
                val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)

                if (urlSpans.isNullOrEmpty()) {
                    //無ogURL
                    ogRecyclerView.visibility = View.GONE
                    // Clearing the movement method means plain text does not take touch handling
                    // away from the long-press listener.
                    messageTextView?.movementMethod = null
                    messageTextView?.text = text.text
                } else {
                    //有ogURL
                    ogRecyclerView.visibility = View.VISIBLE
                    messageTextView?.movementMethod =
                        SingleTapMovementMethod.getInstance(itemView.context)
                    // The spannable is edited in place by replaceUrlSpan and passed in as a
                    // SPANNABLE buffer, so the LogUrlSpan objects stay clickable.
                    messageTextView?.setText(
                        replaceUrlSpan(spannable, *urlSpans),
                        TextView.BufferType.SPANNABLE
                    )
                    //處理 og 連結
                    dealWithOGCollection(message, urlSpans)
                }

                //處理時間
                val calendar = Calendar.getInstance(Locale.TAIWAN)
                calendar.timeInMillis = message.timestamp
                messageTimeTextView?.text = simpleTimeFormat.format(calendar.time)
            }
        }
    }

    /**
     * 處理 og 網頁連結
     *
     * @param data 訊息資料
     * @param urlSpans 網址
     */
    private fun dealWithOGCollection(data: ChatMessage.ShowMessage, urlSpans: Array<URLSpan>) {
        // Height comes from every span, including email links and links past MAX_OG_COUNT. For
        // example, if the item dimension were 80 px, three spans would give 240 px.
        updateOGLayoutHeightWidth(urlSpans.size)
        val ogCollectionData = data.ogCollection
        val showingData = ogCollectionData?.map { ogData ->
            OGAdapter.Item(
                sourceUrl = ogData.sourceUrl,
                title = ogData.title,
                description = ogData.description,
                imageUrl = ogData.imageUrl
            )
        }
        // An ogCollection that is present, even an empty one, is shown as it is and no fetch is
        // made.
        if (showingData != null) {
            //立刻顯示
            ogAdapter.submitList(showingData)
        } else {
            //只取網頁連結
            val parseUrls = urlSpans
                .asSequence()
                .filter { urlSpan -> urlSpan.url.startsWith("http") }
                .take(MAX_OG_COUNT)
                .map { urlSpan -> urlSpan.url }
                .toList()
            // Cached entries are shown with full data right away. Uncached URLs appear as URL-only
            // items until infoListener delivers data.
            val showItems = parseUrls.map { url ->
                val cacheData = OGCache.get(url)
                if (cacheData != null) {
                    OGAdapter.Item(
                        sourceUrl = cacheData.sourceUrl,
                        title = cacheData.title,
                        description = cacheData.description,
                        imageUrl = cacheData.imageUrl
                    )
                } else {
                    OGAdapter.Item(sourceUrl = url)
                }
            }
            // This also runs when parseUrls is empty, for example when the only link is an email.
            // An empty list is then submitted and requested.
            ogAdapter.submitList(showItems)
            //請求 og 資料
            infoListener.getOGData(
                sourceUrl = parseUrls,
                messageId = data.id
            )
        }
    }

    /**
     * 更新 og 畫面高寬
     *
     * @param ogCount og訊息個數
     */
    private fun updateOGLayoutHeightWidth(ogCount: Int) {
        // A zero count leaves the previous height unchanged. onBind only calls this path after
        // finding at least one span.
        if (ogCount == 0) return
        val ogRecyclerViewHeight =
            ogCount * itemView.resources.getDimension(R.dimen.chat_open_graph_item_height)
        ogRecyclerView.updateLayoutParams {
            height = ogRecyclerViewHeight.toInt()
        }
    }

    /**
     * 替換SPAN
     */
    private fun replaceUrlSpan(spannable: Spannable, vararg urlSpans: URLSpan): Spannable {
        //replace spans
        for (span in urlSpans) {
            val url = span.url
            // The replacement covers exactly the original range. EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge from joining the link.
            spannable.setSpan(
                LogUrlSpan(url),
                spannable.getSpanStart(span),
                spannable.getSpanEnd(span),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The original span is removed so each range holds only the LogUrlSpan for the click
            // to reach.
            spannable.removeSpan(span)
        }
        return spannable
    }

    /**
     * 只在手勢偵測成立時才交給 LinkMovementMethod 處理連結點擊
     * */
    internal class SingleTapMovementMethod(context: Context) : LinkMovementMethod() {
        companion object {
            @Volatile
            private var singleTapMethod: SingleTapMovementMethod? = null

            fun getInstance(context: Context): SingleTapMovementMethod {
                // Returns singleTapMethod when it is set. Otherwise it builds a new instance whose
                // gesture detector is bound to the given context.
                return singleTapMethod ?: SingleTapMovementMethod(context)
            }
        }

        private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            // This is the only callback returning true, so the detector reports true just on the
            // up event that ends a simple tap.
            override fun onSingleTapUp(e: MotionEvent): Boolean = true
        }
        private val gestureDetector = GestureDetectorCompat(context, gestureListener)

        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            // Down, move and long-press events return false without reaching LinkMovementMethod. A
            // scroll or long press then does not open a link, and the long-click listener still
            // receives the press. On a tap, the up event goes to LinkMovementMethod, which fires
            // the span's click.
            return if (gestureDetector.onTouchEvent(event)) {
                super.onTouchEvent(widget, buffer, event)
            } else {
                false
            }
        }
    }
}
