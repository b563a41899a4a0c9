/* Stand-in for the backend2 client library's notification2 request item: one push setting to save. */
package com.privovio.backend2.notification2.service.api.updatebranchfcmlistrequestbody

data class PushSetting(val isNeedPush: Boolean, val settingId: Int)
