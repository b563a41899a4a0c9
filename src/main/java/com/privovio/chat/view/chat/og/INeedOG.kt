package com.privovio.chat.view.chat.og

/**
 * 是否需要 og 資料
 */
interface INeedOG {
    /**
     * @param sourceUrl 訊息中的網址
     * @param messageId 聊天室訊息id
     */
    fun getOGData(sourceUrl: List<String>, messageId: Long)
}
