/* Stand-in for the sign-in library's result of a successful sign-in, handed to OnLoginResultListener. */
package com.privovio.loginlibrary.module.variable

import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import java.util.Date

data class LoginResultInfo(
    val loginType: LoginType,
    val memberProfileData: MemberProfileData,
    val account: String,
    val authType: AuthType = AuthType.FREE,
    val memberGuid: String,
    val expiredTime: Date = Date(0)
)
