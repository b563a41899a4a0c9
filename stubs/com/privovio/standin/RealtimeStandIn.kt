/*
 * Stand-in for the realtime server: the websocket at /realtime and the row-recovery REST path, answered from
 * the rows a run or a test feeds it. Frames (JSON text):
 *   client: {"Type":"Subscribe"|"Unsubscribe","Provider":..,"DataType":..,"Key":{"Commodity":{"CommKey":"TXF1"}}}
 *   server: {"Type":"Snapshot"|"Data","DataType":..,"Rows":[{column: value}]}; a Snapshot (the latest row of
 *   each target) answers each Subscribe.
 *   POST /revisit/rows {"DataType":..,"Columns":[..],"Keys":{"CommKey":"TXF1"} or {"Key":"{\"Commodity\":..,\"MinuteInterval\":1}"}}
 *   answers {"Rows":[[values in Columns order]]}.
 */
package com.privovio.standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

object RealtimeStandIn {
    private class Row(val target: String, val columns: Map<String, String>)

    private val gson = Gson()
    private val rows = LinkedHashMap<String, MutableList<Row>>()
    private val subscriptions = LinkedHashMap<WebSocket, MutableSet<Pair<String, String?>>>()

    /** Serves /realtime and /revisit/ on the stand-in server. */
    fun register() {
        StandInServer.route("/realtime") { MockResponse().withWebSocketUpgrade(listener) }
        StandInServer.route("/revisit/") { request -> revisit(gson.fromJson(request.body.readUtf8(), JsonObject::class.java)) }
    }

    /** Keeps a row of [dataType] for [target] (a commodity key, or a date) and pushes it to that channel's subscribers. */
    @Synchronized
    fun feed(dataType: String, target: String, columns: Map<String, String>) {
        rows.getOrPut(dataType) { mutableListOf() } += Row(target, columns)
        push(dataType, target, columns)
    }

    /** Pushes a liquidation (end of session) signal of [group], kept nowhere. */
    @Synchronized
    fun liquidate(group: Int, sub: Int = -1) = push("ILiquidationSignal", null, mapOf("Group" to "$group", "Sub" to "$sub"))

    /** Drops every connection (the clients see a failure and reconnect). */
    @Synchronized
    fun disconnectAll() {
        subscriptions.keys.forEach { it.close(1001, "going away") }
        subscriptions.clear()
    }

    @Synchronized
    fun reset() {
        disconnectAll()
        rows.clear()
    }

    private fun push(dataType: String, target: String?, columns: Map<String, String>) {
        subscriptions.filterValues { set -> set.any { it.first == dataType && (it.second == null || it.second == target) } }
            .keys.forEach { it.send(frame("Data", dataType, listOf(columns))) }
    }

    private fun frame(type: String, dataType: String, rows: List<Map<String, String>>) =
        gson.toJson(mapOf("Type" to type, "DataType" to dataType, "Rows" to rows))

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(this@RealtimeStandIn) {
            subscriptions[webSocket] = mutableSetOf()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            synchronized(this@RealtimeStandIn) { subscribe(webSocket, text) }
        }

        private fun subscribe(webSocket: WebSocket, text: String) {
            val json = gson.fromJson(text, JsonObject::class.java)
            val dataType = json.get("DataType").asString
            val channel = dataType to json.get("Key")?.let { innermost(it) }
            val set = subscriptions[webSocket] ?: return
            if (json.get("Type").asString == "Unsubscribe") {
                set -= channel
                return
            }
            set += channel
            val latest = rows[dataType].orEmpty().filter { channel.second == null || it.target == channel.second }
                .associateBy { it.target }.values.map { it.columns }
            webSocket.send(frame("Snapshot", dataType, latest))
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
            closed(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = closed(webSocket)

        private fun closed(webSocket: WebSocket) = synchronized(this@RealtimeStandIn) {
            subscriptions.remove(webSocket)
            Unit
        }
    }

    private fun innermost(key: JsonElement): String =
        if (key.isJsonObject) innermost(key.asJsonObject.entrySet().first().value) else key.asString

    /** The rows of the asked type matching its keys: CommKey a target; Key a commodity and minute interval. */
    @Synchronized
    private fun revisit(request: JsonObject): MockResponse {
        val keys = request.getAsJsonObject("Keys")
        val commKey = keys.get("CommKey")?.asString
        val key = keys.get("Key")?.asString?.let { gson.fromJson(it, JsonObject::class.java) }
        val columns = request.getAsJsonArray("Columns").map { it.asString }
        val found = rows[request.get("DataType").asString].orEmpty().filter { row ->
            (commKey == null || row.target == commKey) && (key == null ||
                row.target == key.get("Commodity").asString && row.columns["時間間隔"] == key.get("MinuteInterval").asString)
        }
        val body = mapOf("Rows" to found.map { row -> columns.map { row.columns[it] } })
        return MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
    }
}
