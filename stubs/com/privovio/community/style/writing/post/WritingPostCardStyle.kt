/* Stand-in for the forum library's article card style (colour resource ids). */
package com.privovio.community.style.writing.post

import java.io.Serializable

data class WritingPostCardStyle(val contentTitleTextColor: Int, val moreIconTintColor: Int) : Serializable
