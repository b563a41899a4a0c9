/*
 * Signal packet read by Gson from JSON whose keys are the capitalized names in the SerializedName
 * annotations, with the timestamp kept as a string. The companion object builds a placeholder
 * packet for the no-login trial case from fixed constants.
 */
package com.privovio.freeman.model.market

import com.google.gson.annotations.SerializedName

/**
 * 訊號包
 *
 * @property messageType 類型
 * @property messageSoundType 訊號
 * @property messageTitle 標題
 * @property messageDescription 內容
 * @property timeTick 時間戳
 */
data class MessageObject(
    @SerializedName(value = "MessageType")
    val messageType: Int,
    @SerializedName(value = "MessageSoundType")
    val messageSoundType: Int,
    @SerializedName(value = "MessageTitle")
    val messageTitle: String,
    @SerializedName(value = "MessageDescription")
    val messageDescription: String,
    @SerializedName(value = "TimeTick")
    val timeTick: String
) {

    companion object {

        /**
         * 產生未登入試用之訊號說明
         */
        fun getNoAuthMessageObj(messageType: Int, messageTimeTick: String): MessageObject {
            // Only the type and the timestamp come from the caller; the sound type, title and
            // description are always the trial constants.
            return MessageObject(
                messageType = messageType,
                timeTick = messageTimeTick,
                messageSoundType = mTrialSoundType,
                messageTitle = mTrialTitle,
                messageDescription = mTrialDescription
            )
        }

        private const val mTrialDescription = "今日試用次數已滿"
        private const val mTrialTitle = "未知訊號"
        private const val mTrialSoundType = 12
    }
}
