/*
 * Stand-in for the sign-in library's own saved state: the signed-in account and password, the
 * first-use flag and the member profile that MemberProfileCache reloads.
 */
package com.privovio.loginlibrary.util

import android.content.Context
import com.google.gson.Gson
import com.privovio.loginlibrary.module.variable.MemberProfileData

class LoginLibrarySharedPreferenceManager(context: Context) {
    private val preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun isFirstUseApp(): Boolean = preferences.getBoolean(FIRST_USE_KEY, true)
    fun getUserAccount(): String = preferences.getString(ACCOUNT_KEY, "") ?: ""
    fun getUserPassword(): String = preferences.getString(PASSWORD_KEY, "") ?: ""

    fun getMemberProfileData(): MemberProfileData =
        preferences.getString(PROFILE_KEY, null)?.let { gson.fromJson(it, MemberProfileData::class.java) }
            ?: MemberProfileData()

    /** After a sign-in: the credentials and profile are kept and first use is over. */
    fun saveSignIn(account: String, password: String, profile: MemberProfileData) {
        preferences.edit()
            .putString(ACCOUNT_KEY, account)
            .putString(PASSWORD_KEY, password)
            .putString(PROFILE_KEY, gson.toJson(profile))
            .putBoolean(FIRST_USE_KEY, false)
            .apply()
    }

    /** After a sign-out: the account stays for the form, the password and profile go. */
    fun clearSignIn() {
        preferences.edit().remove(PASSWORD_KEY).remove(PROFILE_KEY).apply()
    }

    private companion object {
        const val NAME = "login_library_shared_preferences"
        const val FIRST_USE_KEY = "is_first_use_app"
        const val ACCOUNT_KEY = "user_account"
        const val PASSWORD_KEY = "user_password"
        const val PROFILE_KEY = "member_profile"
    }
}
