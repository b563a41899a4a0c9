/* Stand-in for the forum library's article-tab style. */
package com.privovio.community.style.writing

import com.privovio.community.style.writing.post.WritingPostCardStyle
import java.io.Serializable

data class CommunityWritingStyle(val writingPostCardStyle: WritingPostCardStyle) : Serializable
