/*
 * Stand-in for the chat server (REST and websocket) on StandInServer: it keeps the rooms' messages,
 * members, uploaded images, sticker packages and the web pages a run gives it, and answers every call
 * from that state. Call register() after StandInServer.start(). serveTls() also answers the chat
 * service's own address (https://talk.service.example/) once the run maps that host to 127.0.0.1
 * (-Djdk.net.hosts.file) and trusts the key store's certificate (-Djavax.net.ssl.trustStore).
 */
package com.privovio.standin

import com.google.gson.Gson
import com.privovio.backend2.chat.service.JoinRoomParam
import com.privovio.backend2.chat.service.JoinRoomResult
import com.privovio.backend2.chat.service.OgResult
import com.privovio.backend2.chat.service.OnlineCount
import com.privovio.backend2.chat.service.ReportParam
import com.privovio.backend2.chat.service.SendMessageParam
import com.privovio.backend2.chat.service.StickerPackageResult
import com.privovio.backend2.chat.service.UploadImageResult
import com.privovio.backend2.chat.service.UserProfile
import com.privovio.backend2.chat.service.api.gethistorymessage.response.Message
import com.privovio.backend2.chat.service.api.variable.Role
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.imageio.ImageIO
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

object ChatStandIn {
    const val WEB_SOCKET_URL_PROPERTY = "freeman.chatWebSocketUrl"

    data class Member(val profile: UserProfile, val role: Role)

    private val gson = Gson()
    private val messages = mutableListOf<Message>()
    /** token -> member; a token seen first becomes a new member. */
    val members = LinkedHashMap<String, Member>()
    /** tokens that join with Role.LIMIT */
    val limitedTokens = mutableSetOf<String>()
    /** url -> html, the pages link previews are read from */
    val pages = LinkedHashMap<String, String>()
    val stickerPackages = LinkedHashMap<String, List<String>>()
    val reports = mutableListOf<ReportParam>()
    private val images = mutableListOf<ByteArray>()
    /** Each room client, from the moment its upgrade is answered (so it counts as online then). */
    private val sockets = LinkedHashMap<RoomSocket, Long>()

    /** A room client; what is sent before the server side has opened waits for the open. */
    private class RoomSocket : WebSocketListener() {
        private var webSocket: WebSocket? = null
        private val waiting = mutableListOf<String>()

        fun send(text: String) {
            webSocket?.send(text) ?: waiting.add(text)
        }

        fun close(code: Int, reason: String) {
            webSocket?.close(code, reason)
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(ChatStandIn) {
                this.webSocket = webSocket
                waiting.forEach { webSocket.send(it) }
                waiting.clear()
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(ChatStandIn) { sockets.remove(this) }
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(ChatStandIn) { sockets.remove(this) }
        }
    }

    fun register() {
        StandInServer.route("/chat/") { request -> synchronized(this) { answer(request) } }
        System.setProperty(WEB_SOCKET_URL_PROPERTY, StandInServer.url("/chat/socket").replaceFirst("http", "ws"))
    }

    private var tlsServer: MockWebServer? = null

    /** Serves the same rooms over TLS on [port] with the key and certificate in [keyStore] (PKCS12). */
    fun serveTls(keyStore: File, password: String, port: Int = 443) {
        if (tlsServer != null) return
        val keys = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, password.toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keys, password.toCharArray()) }.keyManagers
        val sslContext = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        tlsServer = MockWebServer().apply {
            useHttps(sslContext.socketFactory, false)
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = synchronized(this@ChatStandIn) { answer(request) }
            }
            start(InetAddress.getByName("127.0.0.1"), port)
        }
    }

    fun stopTls() {
        tlsServer?.shutdown()
        tlsServer = null
    }

    @Synchronized
    fun reset() {
        messages.clear(); members.clear(); limitedTokens.clear(); pages.clear()
        stickerPackages.clear(); reports.clear(); images.clear()
        sockets.keys.toList().forEach { it.close(1001, "reset") }
        sockets.clear()
    }

    /** A message stored as if sent earlier by [senderId]; it is not broadcast. */
    @Synchronized
    fun addMessage(roomId: Long, senderId: Long, text: String, timestamp: Long): Message =
        Message(messages.size + 1L, roomId, senderId, "Text", mapOf("text" to text), timestamp).also { messages += it }

    @Synchronized
    fun messages(): List<Message> = messages.toList()

    /** Asks every client of the room to join again. */
    @Synchronized
    fun requestReload(roomId: Long) = sockets.filterValues { it == roomId }.keys.forEach { it.send("{\"type\":\"Reload\"}") }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val segments = url.pathSegments
        return when {
            segments == listOf("chat", "socket") -> socket(url.queryParameter("roomId")?.toLongOrNull() ?: 0)
            segments.size == 4 && segments[1] == "rooms" -> {
                val roomId = segments[2].toLongOrNull() ?: return MockResponse().setResponseCode(404)
                when (segments[3]) {
                    "join" -> join(gson.fromJson(request.body.readUtf8(), JoinRoomParam::class.java))
                    "messages" -> if (request.method == "POST") {
                        send(roomId, gson.fromJson(request.body.readUtf8(), SendMessageParam::class.java))
                    } else {
                        history(roomId, url.queryParameter("count")?.toIntOrNull() ?: 15,
                            url.queryParameter("fromLatest") != "false",
                            url.queryParameter("start")?.toLongOrNull(), url.queryParameter("end")?.toLongOrNull())
                    }
                    "reports" -> {
                        reports += gson.fromJson(request.body.readUtf8(), ReportParam::class.java)
                        json("{}")
                    }
                    "online" -> json(OnlineCount(sockets.values.count { it == roomId }.toLong()))
                    else -> MockResponse().setResponseCode(404)
                }
            }
            segments == listOf("chat", "users") -> {
                val ids = url.queryParameter("ids").orEmpty().split(",").mapNotNull { it.toLongOrNull() }
                json(members.values.map { it.profile }.filter { it.id in ids })
            }
            segments == listOf("chat", "images") && request.method == "POST" -> upload(request)
            segments.size == 3 && segments[1] == "images" -> segments[2].toIntOrNull()?.let { images.getOrNull(it) }
                ?.let { MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(it)) }
                ?: MockResponse().setResponseCode(404)
            segments == listOf("chat", "og") -> og(url.queryParameter("url").orEmpty())
            segments == listOf("chat", "stickers") -> json(stickerPackages.map { StickerPackageResult(it.key, it.value) })
            segments.size == 4 && segments[1] == "stickers" -> sticker(segments[2], segments[3])
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun json(body: Any): MockResponse = MockResponse().setHeader("Content-Type", "application/json")
        .setBody(body as? String ?: gson.toJson(body))

    private fun join(param: JoinRoomParam): MockResponse {
        val token = param.token
        if (token.isNullOrBlank()) return MockResponse().setResponseCode(401).setBody("no token")
        val member = members.getOrPut(token) {
            Member(UserProfile(members.size + 1L, param.nickName, param.headImagePath),
                if (token in limitedTokens) Role.LIMIT else Role.NORMAL)
        }
        return json(JoinRoomResult(member.profile, member.role, true))
    }

    private fun history(roomId: Long, count: Int, fromLatest: Boolean, start: Long?, end: Long?): MockResponse {
        val range = messages.filter {
            it.chatroomId == roomId && (start == null || it.timestamp!! >= start) && (end == null || it.timestamp!! <= end)
        }.sortedBy { it.timestamp }
        return json(if (fromLatest) range.takeLast(count) else range.take(count))
    }

    private fun send(roomId: Long, param: SendMessageParam): MockResponse {
        val sender = members.values.firstOrNull { it.profile.id == param.senderId }
            ?: return MockResponse().setResponseCode(403).setBody("not a member")
        if (sender.role == Role.LIMIT) return MockResponse().setResponseCode(403).setBody("limited")
        val timestamp = maxOf(System.currentTimeMillis(), (messages.maxOfOrNull { it.timestamp!! } ?: 0) + 1)
        val message = Message(messages.size + 1L, roomId, param.senderId, param.type, param.content, timestamp)
        messages += message
        val frame = gson.toJson(message)
        sockets.filterValues { it == roomId }.keys.forEach { it.send(frame) }
        return json(message)
    }

    private fun socket(roomId: Long): MockResponse =
        MockResponse().withWebSocketUpgrade(RoomSocket().also { sockets[it] = roomId })

    private fun upload(request: RecordedRequest): MockResponse {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")
        if (boundary.isNullOrEmpty()) return MockResponse().setResponseCode(400)
        val bytes = MultipartReader(request.body, boundary).use { reader ->
            reader.nextPart()?.body?.readByteArray()
        } ?: return MockResponse().setResponseCode(400)
        val image = ImageIO.read(bytes.inputStream()) ?: return MockResponse().setResponseCode(415).setBody("not an image")
        images += bytes
        val imageUrl = StandInServer.url("/chat/images/${images.size - 1}")
        return json(UploadImageResult(imageUrl, "$imageUrl?thumbnail=true", image.width, image.height))
    }

    private fun og(url: String): MockResponse {
        val html = pages[url] ?: return MockResponse().setResponseCode(404)
        fun meta(name: String) = Regex("<meta[^>]+property=\"og:$name\"[^>]+content=\"([^\"]*)\"").find(html)?.groupValues?.get(1)
        val title = meta("title") ?: Regex("<title>([^<]*)</title>").find(html)?.groupValues?.get(1)
        return json(OgResult(url, title, meta("description"), meta("image")))
    }

    /** A sticker is drawn as a plain picture whose colour follows its package and number. */
    private fun sticker(packageId: String, stickerId: String): MockResponse {
        if (stickerPackages[packageId]?.contains(stickerId) != true) return MockResponse().setResponseCode(404)
        val image = BufferedImage(154, 128, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = Color((packageId + stickerId).hashCode() or 0x404040)
        graphics.fillOval(0, 0, 154, 128)
        graphics.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(out.toByteArray()))
    }
}
