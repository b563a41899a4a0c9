/* Stand-in for the sign-in library's member tier. MOBILE and COMPUTER are the paid tiers (1 and 2, as the app's licence checks read them). */
package com.privovio.loginlibrary.module.variable.loginlibraryenum

enum class AuthType(val value: Int) {
    FREE(0),
    MOBILE(1),
    COMPUTER(2),
    UNKNOWN(-1)
}
