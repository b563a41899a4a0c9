/* Stand-in for the forum library's parameters of the forum screen (Serializable: a fragment argument). */
package com.privovio.community.variable

import com.privovio.community.style.main.CommunityMainStyle
import com.privovio.community.variable.forum.post.head.Author
import java.io.Serializable

data class CommunityUseParam(
    val appId: Int,
    val memberCode: String,
    val author: Author,
    val communityId: Long,
    val authority: String,
    val featureId: String,
    val communityTabSelect: CommunityTabSelect,
    val forumPageSelect: ForumPageSelect,
    val followedTalentMids: List<String>,
    val showRewardButton: Boolean,
    val style: CommunityMainStyle
) : Serializable

/** Which extra tabs show, and the tab selected first (0 articles, 1 videos). */
data class CommunityTabSelect(
    val forumType: Boolean,
    val friendType: Boolean,
    val videoType: Boolean,
    val transactionType: Boolean,
    val defaultSelectedIndex: Int
) : Serializable

class ForumPageSelect : Serializable
