/* Stand-in for the in-house additional-information library: the local store of recovered rows. */
package com.privovio.additionalinformation.model.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** How long recovered rows of a type may be reused instead of asking the server again. */
sealed class CacheStrategy {
    object Non : CacheStrategy()

    /** Rows fetched since the day's start (midnight shifted by [offset] [unit]) are reused. */
    class OneDay(val offset: Long, val unit: TimeUnit) : CacheStrategy() {
        fun dayStart(now: Long): Long {
            val shift = unit.toMillis(offset)
            val calendar = Calendar.getInstance().apply {
                timeInMillis = now - shift
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            return calendar.timeInMillis + shift
        }
    }
}

/** When each (data type, version) was last fetched. */
class StrategyDao internal constructor(private val preferences: SharedPreferences) {
    fun getFetchTime(dataType: String, version: Int): Long? =
        preferences.getLong("$dataType#$version", -1L).takeIf { it >= 0 }

    fun setFetchTime(dataType: String, version: Int, time: Long) =
        preferences.edit().putLong("$dataType#$version", time).apply()
}

/** The recovered rows of each (data type, version), in their column order. */
class AdditionDao internal constructor(private val preferences: SharedPreferences, private val gson: Gson) {
    fun getRows(dataType: String, version: Int): List<List<String>>? =
        preferences.getString("$dataType#$version", null)?.let {
            gson.fromJson<List<List<String>>>(it, object : TypeToken<List<List<String>>>() {}.type)
        }

    fun setRows(dataType: String, version: Int, rows: List<List<String>>) =
        preferences.edit().putString("$dataType#$version", gson.toJson(rows)).apply()
}

class AdditionalInformationDatabase(context: Context, gson: Gson) {
    private val strategyDao = StrategyDao(context.getSharedPreferences("additional_information_strategy", Context.MODE_PRIVATE))
    private val additionDao = AdditionDao(context.getSharedPreferences("additional_information_rows", Context.MODE_PRIVATE), gson)

    fun strategyDao(): StrategyDao = strategyDao
    fun additionDao(): AdditionDao = additionDao
}
