/*
 * Shows a chat room's messages in a RecyclerView. A DiffUtil-backed ListAdapter maps each
 * ChatMessage to one of eight view types, chosen by sender and content, then creates and binds the
 * matching view holder. Messages from other users are bound together with their ChatUser, read
 * from a shared mutable map when the row is bound. The current user id decides whether a message
 * counts as "me" or "other", so changing that id or the user map rebinds every row. Two helpers
 * scan the current list from either end for the first real message.
 */
package com.privovio.chat.view.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.privovio.chat.R
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.model.variable.ChatMessage.MessageDayDivider
import com.privovio.chat.model.variable.ChatMessage.ShowMessage
import com.privovio.chat.model.variable.ChatMessage.UnReadDivider
import com.privovio.chat.model.variable.ChatUser
import com.privovio.chat.stickers.model.StickerModel
import com.privovio.chat.view.chat.clickmessage.IClickMessage
import com.privovio.chat.view.chat.viewholder.ChatImageMeViewHolder
import com.privovio.chat.view.chat.viewholder.ChatImageOtherViewHolder
import com.privovio.chat.view.chat.viewholder.ChatStickerMeViewHolder
import com.privovio.chat.view.chat.viewholder.ChatStickerOtherViewHolder
import com.privovio.chat.view.chat.viewholder.ChatTextMeViewHolder
import com.privovio.chat.view.chat.viewholder.ChatTextOtherViewHolder
import com.privovio.chat.view.chat.viewholder.InfoListener
import com.privovio.chat.view.chat.viewholder.TimeDividerViewHolder
import java.text.SimpleDateFormat

class ChatRoomMessageAdapter(
    private var userId: Long,
    private val chatUserMap: MutableMap<Long, ChatUser>,
    private val iClickMessage: IClickMessage,
    private val simpleTimeFormat: SimpleDateFormat,
    private val requestManager: RequestManager,
    private val infoListener: InfoListener,
    private val stickerModel: StickerModel,
    diffCallback: DiffUtil.ItemCallback<ChatMessage> = DiffItemCallback()
) : ListAdapter<ChatMessage, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * ShowMessages are matched by id, so an edited message with the same id counts as the same
     * row. Divider items are matched by plain equality.
     */
    class DiffItemCallback : DiffUtil.ItemCallback<ChatMessage>() {
        override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
            return if (oldItem is ShowMessage && newItem is ShowMessage) {
                oldItem.id == newItem.id
            } else {
                oldItem == newItem
            }
        }

        /**
         * This returns true only when both items are ShowMessages and fully equal. Two equal
         * dividers are therefore still reported as changed and get rebound on every submit.
         */
        override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
            return (oldItem is ShowMessage && newItem is ShowMessage) && oldItem == newItem
        }

        /**
         * The non-null payload marks any change as a partial update, so the existing holder is
         * reused in place. The payload value is never read, because only the two-argument
         * onBindViewHolder is overridden.
         */
        override fun getChangePayload(oldItem: ChatMessage, newItem: ChatMessage): Any? {
            return 0
        }
    }

    /**
     * The six message types use 0–5. The two divider types use large values that are distinct from
     * those.
     */
    enum class ItemType(
        val type: Int
    ) {
        TEXT_ME(0),
        IMAGE_ME(1),
        STICKER_ME(2),
        TEXT_OTHER(3),
        IMAGE_OTHER(4),
        STICKER_OTHER(5),
        MESSAGE_TIME_DIVIDER(999999998),
        UNREAD_LINE(999999999);

        companion object {
            /**
             * Linear search over the entries. An unknown value falls back to TEXT_OTHER; for
             * example, getType(7) returns TEXT_OTHER.
             */
            fun getType(value: Int): ItemType {
                for (item in values()) {
                    if (item.type == value) {
                        return item
                    }
                }
                return TEXT_OTHER
            }
        }
    }

    /**
     * Each layout is inflated with attachToRoot false, because RecyclerView attaches the returned
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return when (ItemType.getType(viewType)) {
            ItemType.TEXT_ME -> {
                ChatTextMeViewHolder(
                    view = inflater.inflate(R.layout.chat_layout_item_message_me_text, parent, false),
                    iClickMessage = iClickMessage,
                    simpleTimeFormat = simpleTimeFormat,
                    requestManager = requestManager,
                    infoListener = infoListener
                )
            }
            ItemType.IMAGE_ME -> {
                ChatImageMeViewHolder(
                    view = inflater.inflate(R.layout.chat_layout_item_message_me_image, parent, false),
                    iClickMessage = iClickMessage,
                    simpleTimeFormat = simpleTimeFormat,
                    requestManager = requestManager
                )
            }

            // The sticker holder for the user's own messages gets no click handler, image loader
            // or info listener, only the time format and sticker model.
            ItemType.STICKER_ME -> {
                ChatStickerMeViewHolder(
                    view = inflater.inflate(R.layout.chat_layout_item_message_me_sticker, parent, false),
                    simpleTimeFormat = simpleTimeFormat,
                    stickerModel = stickerModel
                )
            }
            ItemType.TEXT_OTHER -> {
                ChatTextOtherViewHolder(
                    view = inflater.inflate(R.layout.chat_layout_item_message_other_text, parent, false),
                    iClickMessage = iClickMessage,
                    simpleTimeFormat = simpleTimeFormat,
                    requestManager = requestManager,
                    infoListener = infoListener
                )
            }
            ItemType.IMAGE_OTHER -> {
                ChatImageOtherViewHolder(
                    view = inflater.inflate(R.layout.chat_layout_item_message_other_image, parent, false),
                    iClickMessage = iClickMessage,
                    simpleTimeFormat = simpleTimeFormat,
                    requestManager = requestManager,
                    infoListener = infoListener
                )
            }
            ItemType.STICKER_OTHER -> {
                ChatStickerOtherViewHolder(
                    view = inflater.inflate(R.layout.chat_layout_item_message_other_sticker, parent, false),
                    simpleTimeFormat = simpleTimeFormat,
                    requestManager = requestManager,
                    infoListener = infoListener,
                    stickerModel = stickerModel
                )
            }
            // Both divider holders build their own views from the parent through their create
            // factories.
            ItemType.MESSAGE_TIME_DIVIDER -> {
                TimeDividerViewHolder.create(parent)
            }
            ItemType.UNREAD_LINE -> {
                UnReadLineViewHolder.create(parent)
            }
        }
    }

    /**
     * A message whose senderId equals userId picks a "me" type. Image and Sticker content pick
     * their own types, and any other content falls to text. For example, a sticker from sender 5
     * when userId is 7 gives STICKER_OTHER (5).
     */
    override fun getItemViewType(position: Int): Int {
        // This when is used as an expression, so it must stay exhaustive over ShowMessage,
        // UnReadDivider and MessageDayDivider.
        return when (val item = getItem(position)) {
            is ShowMessage -> {
                if (item.senderId == userId) {
                    when (item.content) {
                        is Content.Image -> {
                            ItemType.IMAGE_ME.type
                        }
                        is Content.Sticker -> {
                            ItemType.STICKER_ME.type
                        }
                        else -> {
                            ItemType.TEXT_ME.type
                        }
                    }
                } else {
                    when (item.content) {
                        is Content.Image -> {
                            ItemType.IMAGE_OTHER.type
                        }
                        is Content.Sticker -> {
                            ItemType.STICKER_OTHER.type
                        }
                        else -> {
                            ItemType.TEXT_OTHER.type
                        }
                    }
                }
            }
            is UnReadDivider -> {
                ItemType.UNREAD_LINE.type
            }
            is MessageDayDivider -> {
                ItemType.MESSAGE_TIME_DIVIDER.type
            }
        }
    }

    /**
     * Dispatch is by holder class, not by view type. "Other" holders also need the sender.
     * UnReadLineViewHolder has no branch here, so it is created but never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is ChatTextMeViewHolder -> {
                holder.onBind(item)
            }
            is ChatTextOtherViewHolder -> {
                // getTargetChatUser returns null only when the item is not a ShowMessage. In that
                // case binding is skipped and the recycled view keeps its previous content.
                val targetChatUser = getTargetChatUser(item) ?: return
                holder.onBind(item, targetChatUser)
            }
            is ChatStickerMeViewHolder -> {
                holder.onBind(item)
            }
            is ChatStickerOtherViewHolder -> {
                val targetChatUser = getTargetChatUser(item) ?: return
                holder.onBind(item, targetChatUser)
            }
            is ChatImageMeViewHolder -> {
                holder.onBind(item)
            }
            is ChatImageOtherViewHolder -> {
                val targetChatUser = getTargetChatUser(item) ?: return
                holder.onBind(item, targetChatUser)
            }
            is TimeDividerViewHolder -> {
                holder.onBind(item)
            }
        }
    }

    /**
     * Unknown senders get a ChatUser built from just senderId. That ChatUser is not stored in
     * chatUserMap, so a new one is built on each bind until onUserMapUpdate supplies the real
     * entry.
     */
    private fun getTargetChatUser(chatMessage: ChatMessage): ChatUser? {
        return (chatMessage as? ShowMessage)?.run {
            chatUserMap[senderId] ?: ChatUser(senderId = senderId)
        }
    }

    /**
     * find chat message
     *
     * @param isAscending default value is true.
     * @return if not find ShowMessage, will return null
     */
    private fun findShowMessagePosition(isAscending: Boolean = true): ShowMessage? {
        // With itemCount 0, both ranges are empty (0 until 0, and -1 downTo 0), so the method
        // returns null.
        val iteratorRange = if (isAscending) {
            0 until itemCount
        } else {
            itemCount - 1 downTo 0
        }
        var showMessage: ShowMessage? = null
        // The scan stops at the first ShowMessage and skips any leading dividers. For example,
        // [MessageDayDivider, msg A, msg B] scanned ascending returns A, and scanned descending
        // returns B.
        for (index in iteratorRange) {
            val item = getItem(index)
            if (item is ShowMessage) {
                showMessage = item
                break
            }
        }
        return showMessage
    }

    /**
     * Entries with existing keys are overwritten. A full refresh is used because any visible
     * "other" row may show a user whose data changed.
     */
    fun onUserMapUpdate(userMap: Map<Long, ChatUser>) {
        chatUserMap.putAll(userMap)
        notifyDataSetChanged()
    }

    /**
     * Returns -1 when the list is empty.
     */
    fun getLatestIndex(): Int {
        return itemCount - 1
    }

    /**
     * Returns the first ShowMessage from the start of the list, or null if there is none.
     */
    fun getOldestItem(): ShowMessage? {
        return findShowMessagePosition()
    }

    /**
     * Returns the first ShowMessage from the end of the list, or null if there is none.
     */
    fun getLatestItem(): ShowMessage? {
        return findShowMessagePosition(false)
    }

    /**
     * Changing the id changes the me/other split. notifyDataSetChanged makes every row's view type
     * be computed again, so rows can switch between "me" and "other" holders.
     */
    fun setChatroomUserId(userId: Long) {
        this.userId = userId
        notifyDataSetChanged()
    }
}
