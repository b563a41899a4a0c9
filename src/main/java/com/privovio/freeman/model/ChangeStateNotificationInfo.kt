/*
 * Gson model pairing a member key with a push flag that defaults to false.
 */
package com.privovio.freeman.model

import com.google.gson.annotations.SerializedName

data class ChangeStateNotificationInfo(

        @SerializedName("MemberPK")
        val memberPK: Int,

        @SerializedName("IsNeedPush")
        val isNeedPush: Boolean = false

)
