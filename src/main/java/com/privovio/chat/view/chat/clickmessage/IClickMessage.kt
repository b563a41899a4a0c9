package com.privovio.chat.view.chat.clickmessage

import android.view.View
import com.privovio.chat.model.variable.ChatMessage

/**
 * Callbacks for a tapped message, a long-pressed message and a tapped og item.
 */
interface IClickMessage {

    /**
     * 點擊事件
     *
     * @param data 資料
     * @param view 被點擊到的view
     */
    fun onClick(data: ChatMessage.ShowMessage, view: View)

    /**
     * 長按訊息事件
     *
     * @param view LongClick view
     * @return boolean
     */
    fun onLongClick(view: View, data: ChatMessage.ShowMessage): Boolean

    /**
     * 當點擊 og item
     *
     * @param url 連結
     */
    fun onOgClick(url: String)
}
