package com.privovio.chat.view.chat

/**
 * Runs when the user starts dragging the message list. Paging itself happens when the scroll stops
 * (ChatRoomScrollListener), so nothing more is needed here.
 */
internal suspend fun loadMessagesOnScroll() = Unit

/**
 * Runs after the list jumped to the newest message; the jump itself is all that is needed.
 */
internal suspend fun afterToBottomClick() = Unit
