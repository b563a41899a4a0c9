/*
 * A link span that, when tapped, logs a chatroom URL click and then blocks the tapping thread
 * until its URL is sent on the click broadcast channel, instead of opening the link itself.
 */
package com.privovio.chat.model

import android.text.style.URLSpan
import android.view.View
import com.privovio.chat.model.utils.ClickBroadcast
import com.privovio.chat.model.variable.event.Click
import kotlinx.coroutines.runBlocking

internal class LogUrlSpan(url: String) : URLSpan(url) {
    override fun onClick(widget: View) {
        EventAdapter.logEvent(Click.chatroomUrl())
        runBlocking {
            ClickBroadcast.channel.send(
                ClickBroadcast.Param.Url(url)
            )
        }
    }
}
