/*
 * Builds each link preview row in code and binds an Item to it: the title falls back to the URL,
 * and a missing picture clears the image view. ListAdapter diffs each submitted list with
 * DiffCallback, so rows are matched by URL. The owning view calls setData with the message and
 * sets the click and long-press callbacks; both are read when a row is tapped, not when it is
 * bound.
 */
package com.privovio.chat.view.chat

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.privovio.chat.R
import com.privovio.chat.model.variable.ChatMessage

/**
 * The link previews under a text message: one row per link with its picture, title and text; a
 * link whose data has not arrived shows its URL.
 */
class OGAdapter(
    private val context: Context,
    private val requestManager: RequestManager,
    private val type: Type
) : ListAdapter<OGAdapter.Item, OGAdapter.ViewHolder>(DiffCallback()) {

    /**
     * ME and OTHER only choose the row background in onCreateViewHolder.
     */
    enum class Type { ME, OTHER }

    data class Item(
        val sourceUrl: String,
        val title: String? = null,
        val description: String? = null,
        val imageUrl: String? = null
    )

    class ViewHolder(
        val row: LinearLayout,
        val imageView: ImageView,
        val titleTextView: TextView,
        val descriptionTextView: TextView
    ) : RecyclerView.ViewHolder(row)

    /**
     * Rows count as the same item when their URLs match, so an Item that later gains its title or
     * picture is rebound in place instead of being removed and inserted.
     */
    private class DiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.sourceUrl == newItem.sourceUrl
        override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
    }

    /**
     * Null until setData is called; while it is null, a long press is not consumed.
     */
    private var message: ChatMessage.ShowMessage? = null
    private var onItemClick: ((Int, Item) -> Unit)? = null
    private var onLongClick: ((ChatMessage.ShowMessage) -> Boolean)? = null

    fun setData(message: ChatMessage.ShowMessage) {
        this.message = message
    }

    fun setOnItemClick(onClickListener: (Int, Item) -> Unit) {
        onItemClick = onClickListener
    }

    fun setOnLongClick(onLongClickListener: (ChatMessage.ShowMessage) -> Boolean) {
        onLongClick = onLongClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val height = context.resources.getDimensionPixelSize(R.dimen.chat_open_graph_item_height)
        val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val titleTextView = TextView(context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTypeface(typeface, Typeface.BOLD)
        }
        val descriptionTextView = TextView(context).apply {
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Horizontal padding is an eighth of the row height, so an 80 px row gets 10 px on
            // each side of the text.
            setPadding(height / 8, 0, height / 8, 0)
            addView(titleTextView)
            addView(descriptionTextView)
        }
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            setBackgroundColor(if (type == Type.ME) Color.parseColor("#E3F2FD") else Color.parseColor("#F5F5F5"))
            // The picture is a square as tall as the row; the text column has width 0 and weight
            // 1, so it takes all the remaining width.
            addView(imageView, LinearLayout.LayoutParams(height, height))
            addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        return ViewHolder(row, imageView, titleTextView, descriptionTextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.titleTextView.text = item.title ?: item.sourceUrl
        holder.descriptionTextView.text = item.description.orEmpty()
        if (item.imageUrl != null) {
            requestManager.load(item.imageUrl).into(holder.imageView)
        } else {
            // Clearing keeps a recycled row from keeping, or later receiving, the picture of the
            // link it showed before.
            requestManager.clear(holder.imageView)
        }
        // The position is read when the tap happens, so it reflects moves made after this bind.
        holder.row.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition, item) }
        holder.row.setOnLongClickListener {
            // Returns false when there is no message or no long-press callback, which leaves the
            // press unconsumed.
            message?.let { onLongClick?.invoke(it) } ?: false
        }
    }
}
