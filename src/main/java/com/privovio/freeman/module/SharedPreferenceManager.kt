/*
 * Exposes typed app settings and session values stored in the SharedPreferences given to
 * getInstance, with each property reading and writing its own key. getInstance creates a single
 * instance lazily with double-checked locking, and once the instance exists, any SharedPreferences
 * passed on later calls is ignored. Getters go through overloads of getSharedPreferencesValue,
 * where the default's type picks the matching typed getter. Setters go through one generic writer
 * that picks the put call from the runtime type. Calendar properties are stored as epoch
 * milliseconds and rebuilt in TIME_ZONE.
 */
package com.privovio.freeman.module

import android.content.SharedPreferences
import com.privovio.freeman.TIME_ZONE
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
import java.util.Calendar
import java.util.TimeZone

class SharedPreferenceManager private constructor(private val sharedPreferences: SharedPreferences) {

    companion object {
        private const val IS_FIRST_USE_KEY = "is_first_use"
        private const val SERVER_URL_KEY = "server_url"
        private const val WEB_SOCKET_URL_KEY = "web_socket_url"
        private const val USER_ACCOUNT_KEY = "user_account"
        private const val USER_AUTH_TYPE_KEY = "user_auth_type"
        private const val MEMBER_PK_KEY = "member_pk"
        private const val NOTIFICATION_TOKEN_KEY = "notification_token"
        private const val GUID_KEY = "guid"
        private const val ALERT_SOUND_KEY = "alert_sound"
        private const val ALERT_VIBRATE_KEY = "alert_vibrate"
        private const val ALERT_WINDOW_KEY = "alert_window"
        private const val TRIAL_TIME_KEY = "trial_time"
        private const val TRIAL_START_KEY = "trial_start"
        private const val TRIAL_END_KEY = "trial_end"
        private const val IS_KEEP_SCREEN_AWAKE_KEY = "is_keep_screen_awake"

        const val SHARED_PREFERENCE_NAME = "freeman_shared_preferences"

        private var instance: SharedPreferenceManager? = null

        fun getInstance(sharedPreferences: SharedPreferences): SharedPreferenceManager {
            // The second null check inside synchronized stops two threads that both saw null from
            // creating two instances.
            return instance ?: synchronized(this) {
                instance ?: SharedPreferenceManager(sharedPreferences).also {
                    instance = it
                }
            }
        }
    }

    var isFirstUse: Boolean
        get() = getSharedPreferencesValue(IS_FIRST_USE_KEY, true)
        set(value) {
            setSharedPreferencesValue(IS_FIRST_USE_KEY, value)
        }

    var userAuthType: AuthType
        get() {
            // The auth type is stored by its Int value, with 0 read when nothing is stored. Any
            // number that matches no AuthType value yields UNKNOWN.
            val targetInt = getSharedPreferencesValue(USER_AUTH_TYPE_KEY, 0)
            return AuthType.values().firstOrNull {
                it.value == targetInt
            } ?: AuthType.UNKNOWN
        }
        set(value) {
            setSharedPreferencesValue(USER_AUTH_TYPE_KEY, value.value)
        }

    var serverUrl: String
        get() = getSharedPreferencesValue(SERVER_URL_KEY, "https://www.service.example/")
        set(value) {
            setSharedPreferencesValue(SERVER_URL_KEY, value)
        }

    var webSocketUrl: String
        get() = getSharedPreferencesValue(WEB_SOCKET_URL_KEY, "wss://www.service.example:9087/")
        set(value) {
            setSharedPreferencesValue(WEB_SOCKET_URL_KEY, value)
        }

    var userAccount: String
        get() = getSharedPreferencesValue(USER_ACCOUNT_KEY, "")
        set(value) {
            setSharedPreferencesValue(USER_ACCOUNT_KEY, value)
        }

    var memberPk: Int
        get() = getSharedPreferencesValue(MEMBER_PK_KEY, 0)
        set(value) {
            setSharedPreferencesValue(MEMBER_PK_KEY, value)
        }

    var notificationToken: String
        get() = getSharedPreferencesValue(NOTIFICATION_TOKEN_KEY, "")
        set(value) {
            setSharedPreferencesValue(NOTIFICATION_TOKEN_KEY, value)
        }

    var guid: String
        get() = getSharedPreferencesValue(GUID_KEY, "")
        set(value) {
            setSharedPreferencesValue(GUID_KEY, value)
        }

    var isAlertSound: Boolean
        get() = getSharedPreferencesValue(ALERT_SOUND_KEY, true)
        set(value) {
            setSharedPreferencesValue(ALERT_SOUND_KEY, value)
        }

    var isAlertVibrate: Boolean
        get() = getSharedPreferencesValue(ALERT_VIBRATE_KEY, true)
        set(value) {
            setSharedPreferencesValue(ALERT_VIBRATE_KEY, value)
        }

    var isAlertWindow: Boolean
        get() = getSharedPreferencesValue(ALERT_WINDOW_KEY, true)
        set(value) {
            setSharedPreferencesValue(ALERT_WINDOW_KEY, value)
        }

    var trialTime: Long
        get() {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
            // An unset trial time reads as the current moment, computed on each read, so it
            // changes between reads until a value is written. The time zone does not alter
            // timeInMillis, which is epoch milliseconds.
            return getSharedPreferencesValue(TRIAL_TIME_KEY, calendar.timeInMillis)
        }
        set(value) {
            setSharedPreferencesValue(TRIAL_TIME_KEY, value)
        }

    var isKeepScreenAwake: Boolean
        get() = getSharedPreferencesValue(IS_KEEP_SCREEN_AWAKE_KEY, false)
        set(value) {
            setSharedPreferencesValue(IS_KEEP_SCREEN_AWAKE_KEY, value)
        }

    var lastTrialStartShowDate: Calendar
        get() {
            // An unset date reads as 0 ms, so the returned Calendar is the epoch start shown in
            // TIME_ZONE, earlier than any real date.
            val millisecond = getSharedPreferencesValue(TRIAL_START_KEY, 0L)
            val calendar = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
            calendar.timeInMillis = millisecond
            return calendar
        }
        set(value) {
            // Only the instant is stored; the Calendar's own time zone is dropped and replaced by
            // TIME_ZONE on the next read.
            setSharedPreferencesValue(TRIAL_START_KEY, value.timeInMillis)
        }

    var lastTrialEndShowDate: Calendar
        get() {
            val millisecond = getSharedPreferencesValue(TRIAL_END_KEY, 0L)
            val calendar = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE))
            calendar.timeInMillis = millisecond
            return calendar
        }
        set(value) {
            setSharedPreferencesValue(TRIAL_END_KEY, value.timeInMillis)
        }

    private fun <T> setSharedPreferencesValue(key: String, value: T) {
        // Values of any type other than Int, String, Long, Boolean or Float match no branch and
        // are dropped without being written. Each branch opens its own editor and uses apply,
        // which updates memory at once and writes to disk asynchronously.
        when (value) {
            is Int ->
                sharedPreferences.edit().putInt(key, value).apply()
            is String ->
                sharedPreferences.edit().putString(key, value).apply()
            is Long ->
                sharedPreferences.edit().putLong(key, value).apply()
            is Boolean ->
                sharedPreferences.edit().putBoolean(key, value).apply()
            is Float ->
                sharedPreferences.edit().putFloat(key, value).apply()
        }
    }

    /**
     * The overload is chosen at compile time from the default's type, so a Long key must be read
     * with a Long default such as 0L, not 0. SharedPreferences throws ClassCastException when a
     * key is read with a getter of a different type than it was stored with.
     */
    private fun getSharedPreferencesValue(key: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    private fun getSharedPreferencesValue(key: String, defaultValue: Long): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    private fun getSharedPreferencesValue(key: String, defaultValue: Float): Float {
        return sharedPreferences.getFloat(key, defaultValue)
    }

    private fun getSharedPreferencesValue(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    private fun getSharedPreferencesValue(key: String, defaultValue: String): String {
        // The elvis covers the nullable platform return, so callers never receive null.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }
}
