/*
 * Holds one update message decoded by Gson, with each property bound to a non-ASCII JSON key
 * through @SerializedName.
 */
package com.privovio.freeman.model.additionalinformation.message

import com.google.gson.annotations.SerializedName

data class UpdateMessage(
    @SerializedName("傳輸序號")
    val serialNumber: Long,
    @SerializedName("代號")
    val commKey: String,
    @SerializedName("類別")
    val type: Int,
    @SerializedName("音效類別")
    val soundType: Int,
    @SerializedName("標題")
    val title: String,
    @SerializedName("描述")
    val message: String
)
