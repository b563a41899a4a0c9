/*
 * Builds the community screen fragment from the signed-in member's profile and settings.
 * getForumFragment packs fixed community identifiers, the member's identity and author card, the
 * tab choices and a style tree into one parameter object, then passes it to
 * CommunityMainFragment.newInstance. Private helpers build the style tree from the bottom up: each
 * post-card style feeds its section style, and both section styles feed the main style. Each call
 * builds new objects, and nothing is cached between calls.
 */
package com.privovio.freeman.view.main.forum

import androidx.fragment.app.Fragment
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.community.page.main.CommunityMainFragment
import com.privovio.community.style.main.CommunityMainStyle
import com.privovio.community.style.video.CommunityVideoStyle
import com.privovio.community.style.video.post.VideoPostCardStyle
import com.privovio.community.style.writing.CommunityWritingStyle
import com.privovio.community.style.writing.post.WritingPostCardStyle
import com.privovio.community.variable.CommunityTabSelect
import com.privovio.community.variable.CommunityUseParam
import com.privovio.community.variable.ForumPageSelect
import com.privovio.community.variable.forum.post.head.Author
import com.privovio.freeman.R
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import com.privovio.loginlibrary.module.variable.MemberProfileData

class ForumHelper {

    companion object {

        /**
         * selectedIndex is passed on unchanged as the default selected tab, and no range check
         * happens here.
         */
        fun getForumFragment(
            memberProfileData: MemberProfileData,
            setting: Setting,
            selectedIndex: Int
        ): Fragment {
            return CommunityMainFragment.newInstance(
                CommunityUseParam(
                    appId = 20,
                    memberCode = setting.identityToken.memberGuid,
                    author = Author(
                        memberProfileData.channelId,
                        pictureUrl = memberProfileData.headImagePath,
                        name = memberProfileData.nickName
                    ),
                    communityId = 2436665L,
                    authority = "com.privovio.freeman.fileprovider",
                    featureId = "",
                    communityTabSelect = CommunityTabSelect(
                        forumType = false,
                        friendType = false,
                        videoType = false,
                        transactionType = false,
                        defaultSelectedIndex = selectedIndex
                    ),
                    forumPageSelect = ForumPageSelect(),
                    followedTalentMids = listOf("54704", "37537", "33766"),
                    showRewardButton = !AppSetting.authSetting.authIsFree,
                    style = getCommunityMainStyle()
                )
            )
        }

        /**
         * Combines the forum title, the post icon and both section styles; to change a card
         * colour, edit the matching leaf helper below rather than this method.
         */
        private fun getCommunityMainStyle(): CommunityMainStyle {
            return CommunityMainStyle(
                titleTextSrc = R.string.forumTitle,
                corpPostIcon = R.drawable.group_5,
                communityWritingStyle = getCommunityWritingStyle(),
                communityVideoStyle = getCommunityVideoStyle()
            )
        }

        private fun getCommunityWritingStyle(): CommunityWritingStyle {
            return CommunityWritingStyle(
                writingPostCardStyle = getWritingPostCardStyle()
            )
        }

        /**
         * Writing cards set both the title colour and the more-icon tint, while video cards set
         * only the title colour; any argument left out falls back to that style class's default.
         */
        private fun getWritingPostCardStyle(): WritingPostCardStyle {
            return WritingPostCardStyle(
                contentTitleTextColor = R.color.colorPrimary,
                moreIconTintColor = R.color.loginOrTextColor
            )
        }

        private fun getCommunityVideoStyle(): CommunityVideoStyle {
            return CommunityVideoStyle(
                videoPostCardStyle = getVideoPostCardStyle()
            )
        }

        private fun getVideoPostCardStyle(): VideoPostCardStyle {
            return VideoPostCardStyle(
                contentTitleTextColor = R.color.colorPrimary
            )
        }

    }
}
