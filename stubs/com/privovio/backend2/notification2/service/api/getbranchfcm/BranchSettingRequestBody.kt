/* Stand-in for the backend2 client library's notification2 answer item: one push setting of this device. */
package com.privovio.backend2.notification2.service.api.getbranchfcm

data class BranchSettingRequestBody(val pushSettingId: Int?, val isNeedPush: Boolean?)
