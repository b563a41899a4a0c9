/* Stand-in for the sign-in library's screen action: sign in with the saved credentials, or sign out first. */
package com.privovio.loginlibrary.module.variable.loginlibraryenum

enum class LoginAction { AUTO_LOGIN, LOGOUT }
