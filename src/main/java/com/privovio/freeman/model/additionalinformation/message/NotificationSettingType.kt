/*
 * Maps a push-setting id from a branch setting body to one of five fixed settings, each tied to a
 * switch view, and records whether push is on.
 */
package com.privovio.freeman.model.additionalinformation.message

import androidx.annotation.IdRes
import com.privovio.Freeman.R
import com.privovio.backend2.notification2.service.api.getbranchfcm.BranchSettingRequestBody

enum class NotificationSettingType(
    val settingId: Int,
    @IdRes val viewResId: Int,
    var isNeedPush: Boolean
) {
    MAIN(10, R.id.alert_phone_switch, false),
    CHECK_POINT(35, R.id.switchKeyPrice, false),
    COST(36, R.id.switchCostPrice, false),
    LONG_SHORT(37, R.id.switchRange, false),
    HUGE_AMOUNT(38, R.id.huge_amount_switch, false);

    companion object {
        /**
         * Returns null when pushSettingId is null or matches no constant, so id 36 gives COST. A
         * null isNeedPush is stored as false on the shared constant, which every reader then sees.
         */
        fun getSettingType(response: BranchSettingRequestBody): NotificationSettingType? {
            val settingId = response.pushSettingId ?: return null
            val settingType = values().find { it.settingId == settingId } ?: return null
            val isNeedPush = response.isNeedPush ?: false
            settingType.isNeedPush = isNeedPush
            return settingType
        }
    }
}
