/*
 * Sends a clicked URL, wrapped as a Url param, on ClickBroadcast's channel.
 */
package com.privovio.chat.view.chat

import com.privovio.chat.model.utils.ClickBroadcast

internal suspend fun sendOgClick(url: String) {
    ClickBroadcast.channel.send(ClickBroadcast.Param.Url(url))
}
