/* Stand-in for the sign-in library's profile of the signed-in member (empty before any sign-in). */
package com.privovio.loginlibrary.module.variable

data class MemberProfileData(
    val channelId: Long = 0L,
    val headImagePath: String? = null,
    val nickName: String = "",
    val fbEmail: String? = null,
    val memberPk: Int = 0
)
