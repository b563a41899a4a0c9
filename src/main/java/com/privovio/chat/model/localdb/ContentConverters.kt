/*
 * Room type converters that store a Map<String, String> column as JSON text, using one lazily
 * built Gson shared by every instance.
 */
package com.privovio.chat.model.localdb

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class ContentConverters {

    companion object{
        private val gsonConverter: Gson by lazy {
            GsonBuilder().setPrettyPrinting().create()
        }

        private val mapStringToStringType: Type by lazy {
            object : TypeToken<Map<String, String>>() {}.type
        }
    }

    @TypeConverter
    fun fromJsonString(value: String?): Map<String, String>? {
        return try {
            // Null text gives a null map. Malformed JSON is logged and also becomes null instead
            // of failing the read.
            value?.let { gsonConverter.fromJson<Map<String, String>>(it, mapStringToStringType) }
        }catch (e: JsonSyntaxException){
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun mapToJsonString(map: Map<String, String>?): String {
        // A null map is written as the JSON text null, which reads back as a null map.
        return gsonConverter.toJson(map, mapStringToStringType)
    }
}
