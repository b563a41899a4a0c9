/*
 * Stand-in for the app's backend REST host (the server behind the backend2 Webs) on StandInServer.
 * A run or a test feeds the state below and every answer is computed from it and the request:
 * push settings per setting id and the push history (notification2), bars per commodity and interval
 * (tickdata), trial usage per key (trial), serial numbers and web sign-in tokens (common), media
 * records (media). Keys, serial numbers and media exist only when a run or test puts them here.
 */
package com.privovio.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.privovio.backend2.base.network.ServiceCall
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.UUID

object BackendStandIn {
    /** The device's master push switch. */
    const val MAIN_SETTING_ID = 10
    const val ACCESS_TOKEN_LOGIN_PATH = "/datasite/Ashx/AccessTokenLogin/AccessTokenLogin.ashx"

    /** createTime in epoch seconds; parameter is the push's JSON parameter text. */
    data class PushRecord(val createTime: Long, val body: String, val parameter: String)

    /** time in epoch ms; totalQuantity cumulative over the session. */
    data class TickBar(
        val time: Long,
        val openPrice: Double,
        val highestPrice: Double,
        val lowestPrice: Double,
        val closePrice: Double,
        val totalQuantity: Long
    )

    val pushSettings = LinkedHashMap<Int, Boolean>()
    val pushHistory = ArrayList<PushRecord>()
    /** Keyed by "commodity/interval", ascending by time. */
    val tickBars = HashMap<String, MutableList<TickBar>>()
    /** Seconds of trial use per key. */
    val trialUsage = HashMap<String, Int>()
    val serialNumbers = HashSet<String>()
    val mediaUrls = HashMap<Long, String>()
    /** Member GUID and serial number of each redemption. */
    val redeemedSerials = HashSet<Pair<String, String>>()
    /** Issued, not yet used web sign-in token → member GUID. */
    val accessTokens = HashMap<String, String>()

    private val gson = Gson()

    /** Registers the routes on StandInServer and empties the state. */
    fun install() {
        synchronized(this) {
            listOf(pushSettings, trialUsage, mediaUrls, accessTokens, tickBars).forEach { it.clear() }
            listOf(pushHistory, serialNumbers, redeemedSerials).forEach { it.clear() }
        }
        StandInServer.route("/notification2/") { answer(it, ::notification2) }
        StandInServer.route("/tickdata/") { answer(it, ::tickData) }
        StandInServer.route("/common/") { answer(it, ::common) }
        StandInServer.route("/trial/") { answer(it, ::trial) }
        StandInServer.route("/media/") { answer(it, ::media) }
        StandInServer.route(ACCESS_TOKEN_LOGIN_PATH) { answer(it, ::accessTokenLogin) }
    }

    fun putBars(commodity: String, interval: Int, bars: List<TickBar>) = synchronized(this) {
        tickBars.getOrPut("$commodity/$interval") { ArrayList() }.apply { addAll(bars); sortBy { it.time } }
    }

    private class Call(val request: RecordedRequest) {
        val path: List<String> = request.requestUrl!!.pathSegments
        val body: String = request.body.readUtf8()
        val member: String = request.getHeader(ServiceCall.MEMBER_HEADER).orEmpty()
        fun query(name: String): String = request.requestUrl!!.queryParameter(name) ?: throw NoSuchElementException(name)
        fun json(): JsonObject = JsonParser.parseString(body).asJsonObject
    }

    private fun error(code: Int, message: String) = MockResponse().setResponseCode(code).setBody(message)

    private fun json(value: Any?) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

    private fun answer(request: RecordedRequest, handler: (Call) -> MockResponse): MockResponse = try {
        synchronized(this) { handler(Call(request)) }
    } catch (e: RuntimeException) {
        error(400, e.toString())
    }

    private fun notification2(call: Call): MockResponse = when (call.path.getOrNull(1)) {
        "main" -> {
            pushSettings[MAIN_SETTING_ID] = call.json()["isNeedPush"].asBoolean
            json(null)
        }
        "branch" -> if (call.request.method == "POST") {
            JsonParser.parseString(call.body).asJsonArray.map { it.asJsonObject }.forEach {
                pushSettings[it["settingId"].asInt] = it["isNeedPush"].asBoolean
            }
            json(null)
        } else {
            json(pushSettings.map { (id, on) -> mapOf("pushSettingId" to id, "isNeedPush" to on) })
        }
        "history" -> json(pushHistory.sortedByDescending { it.createTime }.take(call.query("take").toInt()))
        else -> error(404, "no such call")
    }

    /** The last `take` bars of the commodity and interval at or before `until`. */
    private fun window(call: Call): Pair<List<TickBar>, Int> {
        val bars = tickBars["${call.query("key")}/${call.query("interval")}"].orEmpty()
        val end = bars.indexOfLast { it.time <= call.query("until").toLong() } + 1
        return bars.subList(0, end) to call.query("take").toInt()
    }

    private fun tickData(call: Call): MockResponse = when (call.path.getOrNull(1)) {
        "kchart" -> window(call).let { (bars, take) -> json(bars.takeLast(take)) }
        "ma" -> window(call).let { (bars, take) ->
            json(bars.indices.toList().takeLast(take).map { i ->
                val ma20 = if (i >= 19) bars.subList(i - 19, i + 1).map { it.closePrice }.average() else null
                mapOf("time" to bars[i].time, "ma20" to ma20)
            })
        }
        else -> error(404, "no such call")
    }

    private fun common(call: Call): MockResponse = when (call.path.getOrNull(1)) {
        "accesstoken" -> if (call.member.isEmpty()) error(401, "not signed in") else {
            val token = UUID.randomUUID().toString()
            accessTokens[token] = call.member
            json(mapOf("accessToken" to token))
        }
        "serialnumber" -> {
            val serial = call.json()["serialNum"].asString
            // A serial number the state holds, once per member.
            val success = serial in serialNumbers && redeemedSerials.add(call.member to serial)
            json(mapOf("isSuccess" to success))
        }
        else -> error(404, "no such call")
    }

    private fun trial(call: Call): MockResponse {
        val key = if (call.path.getOrNull(1) == "usage") call.json()["key"].asString else call.query("key")
        val used = trialUsage[key] ?: return error(404, "unknown trial key")
        return when (call.path.getOrNull(1)) {
            "quota" -> json(mapOf("quota" to used))
            "usage" -> {
                trialUsage[key] = used + call.json()["used"].asInt
                json(null)
            }
            else -> error(404, "no such call")
        }
    }

    private fun media(call: Call): MockResponse =
        mediaUrls[call.path.getOrNull(1)?.toLongOrNull()]?.let { json(mapOf("url" to it)) } ?: error(404, "no such media")

    /** The backend's web sign-in page: a valid token is used up and the browser goes on to the redirect. */
    private fun accessTokenLogin(call: Call): MockResponse {
        if (call.query("action") != "login" || accessTokens.remove(call.query("accesstoken")) == null) {
            return error(401, "invalid access token")
        }
        return MockResponse().setResponseCode(302).setHeader("Location", call.query("redirect"))
    }
}
