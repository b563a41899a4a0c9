/* Stand-in for the forum library's video card style (colour resource id). */
package com.privovio.community.style.video.post

import java.io.Serializable

data class VideoPostCardStyle(val contentTitleTextColor: Int) : Serializable
