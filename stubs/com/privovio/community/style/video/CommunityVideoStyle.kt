/* Stand-in for the forum library's video-tab style. */
package com.privovio.community.style.video

import com.privovio.community.style.video.post.VideoPostCardStyle
import java.io.Serializable

data class CommunityVideoStyle(val videoPostCardStyle: VideoPostCardStyle) : Serializable
