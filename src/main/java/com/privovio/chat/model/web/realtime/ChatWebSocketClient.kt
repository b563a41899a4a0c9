/*
 * Holds at most one OkHttp websocket for the chat room and forwards its frames and state changes
 * to callbacks given at connect. Each new connect cancels the previous socket. Every listener
 * callback first checks that its socket is still the current one, so events from a replaced or
 * closed socket are ignored. The methods that touch the socket field are synchronized on the
 * client.
 */
package com.privovio.chat.model.web.realtime

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.privovio.chat.model.variable.WebSocketState
import com.privovio.chat.model.web.realtime.message.BaseReceive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The chat room's websocket: one connection at a time, frames read into [BaseReceive].
 */
internal class ChatWebSocketClient(
    private val url: String,
    private val okHttpClient: OkHttpClient,
    private val gson: Gson
) {
    private var webSocket: WebSocket? = null

    @Synchronized
    fun connect(
        roomId: Long,
        userId: Long,
        onReceive: (BaseReceive) -> Unit,
        onState: (WebSocketState) -> Unit
    ) {
        webSocket?.cancel()
        // Room and user ids go in the query string, for example ?roomId=5&userId=9.
        val request = Request.Builder().url("$url?roomId=$roomId&userId=$userId").build()
        webSocket = okHttpClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                if (isCurrent(webSocket)) onState(WebSocketState.Open)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // Frames that are not valid JSON are logged and dropped. A null parse result,
                // which Gson gives for empty text, is skipped.
                if (!isCurrent(webSocket)) return
                try {
                    gson.fromJson(text, BaseReceive::class.java)?.let(onReceive)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answers the server's close handshake with the same code so the socket can go on
                // to onClosed.
                webSocket.close(code, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                if (isCurrent(webSocket)) onState(WebSocketState.Close.Complete)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (isCurrent(webSocket)) onState(WebSocketState.Close.Failure)
            }
        })
    }

    @Synchronized
    private fun isCurrent(socket: WebSocket) = socket === webSocket

    @Synchronized
    fun close(reason: String?) {
        webSocket?.close(1000, reason)
        // Clearing the field makes the closing socket's later callbacks fail isCurrent, so a close
        // made here reports no state.
        webSocket = null
    }
}
