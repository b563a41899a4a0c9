package com.privovio.freeman.module

class DomainWrapper(private val sharedPreferenceManager: SharedPreferenceManager) {
    /**
     * Read from preferences once at construction; the setter writes through to them.
     */
    var webSocketUrl: String = sharedPreferenceManager.webSocketUrl
        set(value) {
            sharedPreferenceManager.webSocketUrl = value
            field = value
        }

    /** The backend domain from the app config, kept in preferences for screens that restore it. */
    var serverUrl: String
        get() = sharedPreferenceManager.serverUrl
        set(value) {
            sharedPreferenceManager.serverUrl = value
        }
}
