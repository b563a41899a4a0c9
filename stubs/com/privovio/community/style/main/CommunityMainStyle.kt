/* Stand-in for the forum library's styles: resource ids (R.string, R.drawable, R.color) the screen may use. */
package com.privovio.community.style.main

import com.privovio.community.style.video.CommunityVideoStyle
import com.privovio.community.style.writing.CommunityWritingStyle
import java.io.Serializable

data class CommunityMainStyle(
    val titleTextSrc: Int,
    val corpPostIcon: Int,
    val communityWritingStyle: CommunityWritingStyle,
    val communityVideoStyle: CommunityVideoStyle
) : Serializable
