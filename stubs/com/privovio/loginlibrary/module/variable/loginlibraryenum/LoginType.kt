/* Stand-in for the sign-in library's way a member signed in (not the app's old LoginType). This stand-in signs in by account only. */
package com.privovio.loginlibrary.module.variable.loginlibraryenum

enum class LoginType { AUTO_ACCOUNT, ACCOUNT, AUTO_FACEBOOK, FACEBOOK_LOGIN, AUTO_GUEST, GUEST }
