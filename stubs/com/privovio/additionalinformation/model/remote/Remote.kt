/* Stand-in for the in-house additional-information library: channels, history parameters and the socket. */
package com.privovio.additionalinformation.model.remote

import com.privovio.additionalinformation.model.json.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.Timer
import kotlin.concurrent.schedule
import kotlin.reflect.KClass

/** Which request a history parameter is asked for. */
enum class Api { WebSocket, Target, Multiple }

interface IHistoryParam {
    fun getParam(api: Api): String
    /** The routing key of the subscriber: rows whose IGetTarget equals it are handed to it. */
    val target: String
}

interface ISubscribeChannel {
    fun getColumnNames(): List<String>
    fun getKeyNamePath(): List<String>
    fun getProviderType(): String
    fun getDataType(): String
}

/** How the rows of an additional type are recovered over HTTP. */
sealed class Recover(val dataType: String, val columns: List<String>) {
    class All(dataType: String, columns: List<String>) : Recover(dataType, columns)
    class Target(dataType: String, columns: List<String>, val keys: List<String>) : Recover(dataType, columns)
    class Multiple(dataType: String, columns: List<String>, val keys: List<String>, val referenceKClass: KClass<*>) :
        Recover(dataType, columns)
}

/** One shared realtime connection, opened on the first subscription; subscriptions are counted per channel and target. */
interface IWebSocketProvider {
    interface Listener {
        fun onFrame(text: String)
        fun onFailure(throwable: Throwable)
    }

    var listener: Listener?
    fun subscribe(channel: ISubscribeChannel, target: String?)
    fun unsubscribe(channel: ISubscribeChannel, target: String?)
    fun close()
}

internal class OkHttpWebSocketProvider(
    private val url: String,
    private val json: JsonParser,
    private val client: OkHttpClient = OkHttpClient(),
    private val reconnectMillis: Long = 1000L
) : IWebSocketProvider {
    override var listener: IWebSocketProvider.Listener? = null
    private val subscriptions = LinkedHashMap<Pair<ISubscribeChannel, String?>, Int>()
    private var socket: WebSocket? = null
    private var open = false
    private var closed = false
    private val timer = Timer("realtime-reconnect", true)

    @Synchronized
    override fun subscribe(channel: ISubscribeChannel, target: String?) {
        val key = channel to target
        val count = subscriptions[key] ?: 0
        subscriptions[key] = count + 1
        if (count == 0 && open) socket?.send(json.subscription("Subscribe", channel, target))
        if (socket == null) connect()
    }

    @Synchronized
    override fun unsubscribe(channel: ISubscribeChannel, target: String?) {
        val key = channel to target
        val count = subscriptions[key] ?: return
        if (count > 1) {
            subscriptions[key] = count - 1
            return
        }
        subscriptions.remove(key)
        if (open) socket?.send(json.subscription("Unsubscribe", channel, target))
    }

    @Synchronized
    override fun close() {
        closed = true
        subscriptions.clear()
        socket?.close(1000, null)
        socket = null
        open = false
        timer.cancel()
    }

    @Synchronized
    private fun connect() {
        if (closed || socket != null || subscriptions.isEmpty()) return
        socket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(this@OkHttpWebSocketProvider) {
                if (socket !== webSocket) return
                open = true
                subscriptions.keys.forEach { (channel, target) -> webSocket.send(json.subscription("Subscribe", channel, target)) }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (socket === webSocket) listener?.onFrame(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) =
                onFailure(webSocket, IllegalStateException("realtime socket closed: $code $reason"), null)

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                synchronized(this@OkHttpWebSocketProvider) {
                    if (socket !== webSocket) return
                    socket = null
                    open = false
                    webSocket.cancel()
                    // reconnect and subscribe again while anyone is subscribed
                    timer.schedule(reconnectMillis) { connect() }
                }
                listener?.onFailure(t)
            }
        })
    }
}
