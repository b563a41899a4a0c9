/*
 * Gson-mapped notification parameters; every field is nullable, so missing JSON keys yield null
 * values.
 */
package com.privovio.freeman.model.additionalinformation.message

import com.google.gson.annotations.SerializedName

data class NotificationRevisitParam(
    @SerializedName("CommKey")
    val commKey: String?,
    @SerializedName("PushSettingId")
    val pushSettingId: Int?,
    @SerializedName("Title")
    val title: String?,
    @SerializedName("Color")
    val color: String?,
)
