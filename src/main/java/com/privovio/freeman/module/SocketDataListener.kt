/*
 * Receives socket data either as a message type or raw bytes.
 */
package com.privovio.freeman.module

import com.privovio.freeman.old.datacore.WebSocketMessageType
import java.nio.ByteBuffer

interface SocketDataListener {
    fun onMessage(messageType: WebSocketMessageType)
    fun onMessage(bytes: ByteBuffer)
}
