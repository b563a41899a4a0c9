package com.privovio.chat.model.variable

sealed class WebSocketState {
    /** The socket opened. */
    object Open : WebSocketState()

    sealed class Close : WebSocketState() {
        /** Closed normally. */
        object Complete : Close()

        /** Failed or dropped. */
        object Failure : Close()
    }

    /** The server asks the client to join again. */
    object Reload : WebSocketState()
}
