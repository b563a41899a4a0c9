/* Stand-in for the forum library's post author (the signed-in member). */
package com.privovio.community.variable.forum.post.head

import java.io.Serializable

data class Author(val channelId: Long, val pictureUrl: String?, val name: String) : Serializable
