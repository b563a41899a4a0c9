package com.privovio.chat.view.chat.userprofile

/**
 * 是否需要訊息用戶的資料
 */
interface INeedUserProfile {
    /**
     * 發送訊息用戶的資訊
     *
     * @param userId 用戶id
     */
    fun getUserProfile(userId: Long)
}
