package com.privovio.chat.model

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.privovio.chat.model.variable.ChatMessage

/**
 * The chat page as the lifecycle observer sees it.
 */
interface ChatPageView {
    /** The newest message the user has on screen, or null when none is. */
    fun getLastSeenMessage(): ChatMessage.ShowMessage?
}

/**
 * Saves where the user stopped reading when the page goes to the background.
 */
internal class ChatPageLifecycleEventObserver(
    private val view: ChatPageView,
    private val operatorModel: IChatRoomModel
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            view.getLastSeenMessage()?.let { operatorModel.saveReadPosition(it) }
        }
    }
}
