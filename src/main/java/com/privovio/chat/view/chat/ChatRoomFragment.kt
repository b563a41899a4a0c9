/*
 * Shows one chat room as a message list with an input bar, a sticker keyboard and an image picker.
 * It reads the room id, nickname, head image path and token from its arguments, and gets a view
 * model built from them. When the view is created it wires up the list, observes the view model's
 * LiveData and sets the input handlers, then registers the page's lifecycle observer and opens the
 * websocket. Message rows call back here for sender profiles, link previews, taps and long
 * presses, and profiles and previews are requested from the view model only once per user or
 * message.
 */
package com.privovio.chat.view.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.privovio.chat.base.model.variable.Content
import com.privovio.chat.extension.showLongToast
import com.privovio.chat.model.ChatPageView
import com.privovio.chat.model.EventAdapter
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.model.variable.ChatRoomUIState
import com.privovio.chat.model.variable.event.Click
import com.privovio.chat.model.variable.event.Send
import com.privovio.chat.stickers.model.StickerModel
import com.privovio.chat.stickers.model.StickerPackage
import com.privovio.chat.view.chat.clickmessage.IClickMessage
import com.privovio.chat.view.chat.messagewindow.CustomMenu
import com.privovio.chat.view.chat.messagewindow.MessagePopupWindow
import com.privovio.chat.view.chat.viewholder.InfoListener
import com.privovio.chat.viewmodel.ChatRoomViewModel
import com.privovio.freeman.databinding.ChatFragmentChatroomBinding
import com.privovio.freeman.extension.dpToPx
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The chat room: joins it, shows its messages and sends text, stickers and pictures.
 */
class ChatRoomFragment : Fragment(), ChatPageView, InfoListener, IClickMessage {

    companion object {
        private const val ARG_NICK_NAME = "nickName"
        private const val ARG_HEAD_IMAGE_PATH = "headImagePath"
        private const val ARG_TOKEN = "token"
        private const val ARG_ROOM_ID = "roomId"
        /**
         * Request code for the image picker; onActivityResult uploads only results that carry it.
         */
        private const val PICK_IMAGE = 301

        /**
         * The intended way to build this fragment. The viewModel delegate reads the arguments
         * through requireArguments, which throws if none were set.
         */
        fun newInstance(nickName: String?, headImagePath: String?, token: String?, roomId: Long): ChatRoomFragment =
            ChatRoomFragment().apply {
                arguments = bundleOf(
                    ARG_NICK_NAME to nickName,
                    ARG_HEAD_IMAGE_PATH to headImagePath,
                    ARG_TOKEN to token,
                    ARG_ROOM_ID to roomId
                )
            }
    }

    internal val viewModel: ChatRoomViewModel by viewModel {
        val arguments = requireArguments()
        // The order must match the destructuring in chatViewModelModule: room id, nickname, head
        // image path, token. A missing room id reads as 0.
        parametersOf(
            arguments.getLong(ARG_ROOM_ID),
            arguments.getString(ARG_NICK_NAME),
            arguments.getString(ARG_HEAD_IMAGE_PATH),
            arguments.getString(ARG_TOKEN)
        )
    }
    /**
     * A Koin single, so its picture cache is shared by every chat room.
     */
    private val stickerModel: StickerModel by inject()

    /** A history request is on its way; MessageListObserver clears it when the list arrives. */
    var isUpdateMessage: Boolean = false
    /**
     * Created in onViewCreated. isBottom and getLastSeenMessage use these, so they must not be
     * called before the view exists.
     */
    lateinit var chatRoomMessageAdapter: ChatRoomMessageAdapter
    lateinit var chatLinearLayoutManager: LinearLayoutManager
    /**
     * Null outside the view's lifetime. The handlers in onViewCreated capture a local non-null
     * copy instead.
     */
    private var binding: ChatFragmentChatroomBinding? = null
    /**
     * These live for the fragment's life, not the view's, so a recreated view does not ask again
     * for ids already requested.
     */
    private val requestedUserIds = HashSet<Long>()
    private val requestedOgMessageIds = HashSet<Long>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ChatFragmentChatroomBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The closures below capture this local copy, not the nullable field.
        val binding = binding ?: return
        chatLinearLayoutManager = LinearLayoutManager(requireContext())
        // Starts with the view model's current user id; the hasLogin observer below passes the id
        // again once the user is logged in.
        chatRoomMessageAdapter = ChatRoomMessageAdapter(
            viewModel.userId,
            mutableMapOf(),
            this,
            SimpleDateFormat("HH:mm", Locale.TAIWAN),
            Glide.with(this),
            infoListener = this,
            stickerModel
        )
        binding.chatRoomMessageRecyclerView.apply {
            layoutManager = chatLinearLayoutManager
            adapter = chatRoomMessageAdapter
            addOnScrollListener(ChatRoomScrollListener(this@ChatRoomFragment))
            viewTreeObserver.addOnGlobalLayoutListener(RecyclerInitListener(this@ChatRoomFragment, this))
        }
        binding.toBottomTextView.setOnClickListener(ToBottomClickListener(this))

        viewModel.messages.observe(viewLifecycleOwner, MessageListObserver(this))
        viewModel.allUserMap.observe(viewLifecycleOwner) { chatRoomMessageAdapter.onUserMapUpdate(it) }
        viewModel.hasLogin.observe(viewLifecycleOwner) { hasLogin ->
            if (hasLogin) chatRoomMessageAdapter.setChatroomUserId(viewModel.userId)
        }
        // The loading and error panels follow the UI state, and Success hides both.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            binding.chatLoadingFrameLayout.isVisible = state is ChatRoomUIState.Loading
            binding.networkErrorConstraintLayout.isVisible = state is ChatRoomUIState.Error
        }
        // A lost connection shows the network-error panel; its reload button joins the room again.
        viewModel.hasWebSocketConnected.observe(viewLifecycleOwner) { binding.networkErrorConstraintLayout.isVisible = !it }
        viewModel.onLineUserCount.observe(viewLifecycleOwner) { binding.onlinePeopleTextView.text = it.toString() }
        viewModel.topMessageTimeText.observe(viewLifecycleOwner) { binding.topMessageTimeTextView.text = it }
        // Without send rights, the text field, send button, gallery and sticker buttons are
        // disabled together.
        viewModel.hasAuthToSendMessage.observe(viewLifecycleOwner) { canSend ->
            binding.messageEditText.isEnabled = canSend
            binding.inputMessageImageView.isEnabled = canSend
            binding.gallaryImageView.isEnabled = canSend
            binding.stickerImageView.isEnabled = canSend
        }
        viewModel.isNeedToShowSticker.observe(viewLifecycleOwner) { binding.stickerConstrainLayout.isVisible = it }
        // The gallery button stays off while an upload runs, so a second pick cannot start during
        // it.
        viewModel.isUploading.observe(viewLifecycleOwner) { binding.gallaryImageView.isEnabled = !it }
        // An error with a null message shows an empty toast.
        viewModel.error.observe(viewLifecycleOwner) { showLongToast(requireContext(), it.message.orEmpty()) }

        binding.reloadMessageButton.setOnClickListener {
            EventAdapter.logEvent(Click.renewChatroom())
            viewModel.reconnectToChatRoom("Reload")
        }
        binding.inputMessageImageView.setOnClickListener {
            val text = binding.messageEditText.text.toString()
            // Blank input sends nothing and leaves the field as it is. Otherwise the field is
            // cleared after the send starts.
            if (text.isBlank()) return@setOnClickListener
            viewModel.sendMessage(Content.Text(text))
            EventAdapter.logEvent(Send.text())
            binding.messageEditText.text.clear()
        }
        binding.stickerImageView.setOnClickListener {
            // Toggles the sticker panel. A value that is not yet set counts as hidden, so the
            // first tap shows it.
            viewModel.setIsNeedToShowSticker(viewModel.isNeedToShowSticker.value != true)
        }
        binding.gallaryImageView.setOnClickListener {
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE)
        }
        setUpStickers(binding)

        viewModel.addLifecycleObserver(viewLifecycleOwner, this)
        viewModel.connectWebSocket()
    }

    override fun onDestroyView() {
        // Dropping the binding releases the old view hierarchy while the fragment itself lives on.
        binding = null
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks and results with no URI are ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && uri != null) {
            viewModel.uploadImage(uri)
        }
    }

    /** One tab per sticker package, each a grid whose sticker is sent when tapped. */
    private fun setUpStickers(binding: ChatFragmentChatroomBinding) {
        // Tied to the view's lifecycle, so the coroutine is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            stickerModel.getStickerPackages().onSuccess { packages ->
                binding.stickerViewPager.adapter = StickerPagerAdapter(packages)
                binding.stickerTabLayout.setupWithViewPager(binding.stickerViewPager)
            }
        }
    }

    private inner class StickerPagerAdapter(private val packages: List<StickerPackage>) : PagerAdapter() {
        override fun getCount() = packages.size
        override fun getPageTitle(position: Int) = packages[position].id
        /**
         * Each page object is its own view, so the check is plain identity.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val stickerPackage = packages[position]
            // Each package gets its own four-column grid, built in code.
            val page = RecyclerView(container.context).apply {
                layoutManager = GridLayoutManager(container.context, 4)
                adapter = StickerGridAdapter(stickerPackage)
            }
            container.addView(page)
            return page
        }
    }

    private inner class StickerGridAdapter(private val stickerPackage: StickerPackage) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = stickerPackage.stickerIds.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64.dpToPx().toInt())
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val imageView = holder.itemView as ImageView
            val stickerId = stickerPackage.stickerIds[position]
            // Clears a recycled cell's old picture before the new load starts.
            imageView.setImageDrawable(null)
            viewLifecycleOwner.lifecycleScope.launch {
                stickerModel.getSticker(stickerPackage.id, stickerId).onSuccess { imageView.setImageBitmap(it) }
            }
            imageView.setOnClickListener {
                // A tap sends the sticker by package and sticker id, logs the event and closes the
                // panel.
                viewModel.sendMessage(Content.Sticker(stickerPackage.id, stickerId))
                EventAdapter.logEvent(Send.sticker())
                viewModel.setIsNeedToShowSticker(false)
            }
        }
    }

    /** True when the newest item is fully shown or the list is empty. */
    fun isBottom(): Boolean {
        val itemCount = chatRoomMessageAdapter.itemCount
        // Example: with 10 items, the list is at the bottom when item 9 is fully visible.
        return itemCount == 0 || chatLinearLayoutManager.findLastCompletelyVisibleItemPosition() == itemCount - 1
    }

    override fun getLastSeenMessage(): ChatMessage.ShowMessage? {
        val list = chatRoomMessageAdapter.currentList
        val last = chatLinearLayoutManager.findLastVisibleItemPosition()
        // Walks back from the last visible row to the first message row, skipping dividers. minOf
        // keeps the start inside the list. An empty list or a -1 position gives an empty range,
        // and so null.
        return (minOf(last, list.size - 1) downTo 0).asSequence()
            .map { list[it] }.filterIsInstance<ChatMessage.ShowMessage>().firstOrNull()
    }

    /**
     * Each sender's profile is asked for once, after the bind pass that asks: an answer that is back
     * before the request suspends would otherwise rebind the list while it is laid out.
     */
    override fun getUserProfile(userId: Long) {
        // add returns false for an id already requested, so later binds post nothing. If view is
        // null the post is skipped, but the id still counts as requested.
        if (requestedUserIds.add(userId)) view?.post { viewModel.getTargetUserProfile(userId) }
    }

    /** Each message's link previews are asked for once. */
    override fun getOGData(sourceUrl: List<String>, messageId: Long) {
        // An empty URL list marks nothing, so the message can still ask once it has URLs.
        if (sourceUrl.isNotEmpty() && requestedOgMessageIds.add(messageId)) viewModel.getOgData(sourceUrl, messageId)
    }

    /** A tapped picture opens in full size as a web page. */
    override fun onClick(data: ChatMessage.ShowMessage, view: View) {
        (data.content as? Content.Image)?.let { image ->
            viewLifecycleOwner.lifecycleScope.launch { sendOgClick(image.imageUrl) }
        }
    }

    override fun onLongClick(view: View, data: ChatMessage.ShowMessage): Boolean {
        val context = view.context
        val window = MessagePopupWindow(context)
        // Copy is always offered; the report entry appears only for other people's messages.
        val menus = mutableListOf(CustomMenu.newCopyMenu(context, window, viewModel.userId, data))
        if (data.senderId != viewModel.userId) {
            menus += CustomMenu.newReportMenu(context, window) { reason ->
                viewModel.reportSomeone(data.senderId, data.id, reason)
            }
        }
        window.setMenuItem(menus)
        window.show(view)
        // Returning true consumes the long press.
        return true
    }

    override fun onOgClick(url: String) {
        viewLifecycleOwner.lifecycleScope.launch { sendOgClick(url) }
    }
}
