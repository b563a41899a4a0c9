/* Stand-in for the in-house additional-information library: the realtime socket's JSON frames. */
package com.privovio.additionalinformation.model.json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.privovio.additionalinformation.model.remote.ISubscribeChannel

/**
 * Client: {"Type":"Subscribe"|"Unsubscribe","Provider":..,"DataType":..,"Key":{"Commodity":{"CommKey":"TXF1"}}}
 * (Key nests the channel's key path around the target; none for an empty path).
 * Server: {"Type":"Snapshot"|"Data","DataType":..,"Rows":[{column: value, ...}]}.
 */
class JsonParser(private val gson: Gson = Gson()) {
    class Frame(val type: String, val dataType: String, val rows: List<Map<String, String?>>)

    fun subscription(type: String, channel: ISubscribeChannel, target: String?): String {
        val frame = JsonObject()
        frame.addProperty("Type", type)
        frame.addProperty("Provider", channel.getProviderType())
        frame.addProperty("DataType", channel.getDataType())
        if (target != null && channel.getKeyNamePath().isNotEmpty()) {
            frame.add("Key", channel.getKeyNamePath().foldRight(gson.toJsonTree(target) as JsonElement) { name, inner ->
                JsonObject().apply { add(name, inner) }
            })
        }
        return gson.toJson(frame)
    }

    fun frame(text: String): Frame {
        val json = gson.fromJson(text, JsonObject::class.java)
        val rows = json.getAsJsonArray("Rows")?.map { row ->
            row.asJsonObject.entrySet().associate { (k, v) -> k to if (v.isJsonNull) null else v.asString }
        } ?: emptyList()
        return Frame(json.get("Type").asString, json.get("DataType").asString, rows)
    }

    /** A row in the channel's column order; a missing column is "null", as toOrigin writes it. */
    fun columns(row: Map<String, String?>, channel: ISubscribeChannel): List<String> =
        channel.getColumnNames().map { row[it] ?: "null" }
}
