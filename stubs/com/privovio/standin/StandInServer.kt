/*
 * Stand-in for the app's servers (the backend REST host, the realtime websocket and the chat server):
 * one okhttp MockWebServer on 127.0.0.1. Each area (backend, realtime, chat) registers a route for its
 * path prefix and answers from its own state; nothing here is the maker's code.
 * start() also sets the system properties that the remote-config stand-ins hand to the app as its
 * server and websocket URLs, so the app reaches this machine only.
 */
package com.privovio.standin

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress

object StandInServer {
    const val SERVER_URL_PROPERTY = "freeman.serverUrl"
    const val WEB_SOCKET_URL_PROPERTY = "freeman.realtimeWebSocketUrl"

    private val routes = LinkedHashMap<String, (RecordedRequest) -> MockResponse>()
    private var server: MockWebServer? = null

    /** Requests whose path starts with [prefix] go to [handler]; the longest prefix wins. */
    fun route(prefix: String, handler: (RecordedRequest) -> MockResponse) {
        synchronized(routes) { routes[prefix] = handler }
    }

    @Synchronized
    fun start(port: Int = 0): MockWebServer {
        server?.let { return it }
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path ?: "/"
                val handler = synchronized(routes) {
                    routes.entries.filter { path.startsWith(it.key) }.maxByOrNull { it.key.length }?.value
                }
                return handler?.invoke(request) ?: MockResponse().setResponseCode(404)
            }
        }
        s.start(InetAddress.getByName("127.0.0.1"), port)
        server = s
        System.setProperty(SERVER_URL_PROPERTY, url("/"))
        System.setProperty(WEB_SOCKET_URL_PROPERTY, url("/realtime").replaceFirst("http", "ws"))
        return s
    }

    fun url(path: String): String = server!!.url(path).toString()

    @Synchronized
    fun shutdown() {
        server?.shutdown()
        server = null
        System.clearProperty(SERVER_URL_PROPERTY)
        System.clearProperty(WEB_SOCKET_URL_PROPERTY)
    }
}
