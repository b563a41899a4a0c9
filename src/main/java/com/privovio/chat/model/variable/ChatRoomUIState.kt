/*
 * States of the chat screen: loading, ready, or failed with a message to show.
 */
package com.privovio.chat.model.variable

sealed class ChatRoomUIState {
    object Loading : ChatRoomUIState()
    class Success : ChatRoomUIState()
    class Error(val message: String) : ChatRoomUIState()
}
