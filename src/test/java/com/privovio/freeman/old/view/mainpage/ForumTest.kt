/*
 * Uses MainPageRig to start the app's servers, sign a member in and open MainPageActivity, then
 * drives the forum tab. That tab is the CommunityMainFragment found under the Forum page's tag.
 * Posts are added to one community through CommunityStandIn and found in the view tree by tags
 * made of post and the post id. The first test clicks a video without rights and takes the
 * dialog's negative button to the upgrade page. The second opens the page from a video deep link
 * and checks both the forum list and the WebActivity that was started.
 */
package com.privovio.freeman.old.view.mainpage

import android.content.DialogInterface
import android.view.View
import com.privovio.community.page.main.CommunityMainFragment
import com.privovio.freeman.R
import com.privovio.freeman.model.WebViewType
import com.privovio.freeman.model.dynamiclink.DynamicLinkBehavior
import com.privovio.freeman.model.dynamiclink.DynamicLinkInfo
import com.privovio.freeman.old.view.WebActivity
import com.privovio.standin.BackendStandIn
import com.privovio.standin.CommunityStandIn
import com.privovio.standin.LoginStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 50 and 51: the forum tab for a member without rights, and a forum deep link. */
@RunWith(RobolectricTestRunner::class)
class ForumTest {
    private val rig = MainPageRig()
    private val communityId = 2436665L

    @Before
    fun setUp() {
        rig.start()
        LoginStandIn.addMember("amy@example.com", "secret", "Amy")
        rig.signIn("amy@example.com", "secret")
    }

    @After
    fun tearDown() = rig.stop()

    /**
     * Gives null until the fragment and its tagged view both exist, so it can serve as a waitFor
     * condition.
     */
    private fun forumView(page: MainPageActivity, tag: String): View? =
        (page.supportFragmentManager.findFragmentByTag(MainPage.Forum.name) as? CommunityMainFragment)
            ?.view?.findViewWithTag(tag)

    @Test
    fun videoWithoutRightAsksToUpgradeAndLeadsToTheUpgradePage() {
        val video = CommunityStandIn.addPost(communityId, video = true, title = "Lesson", author = "Teacher")
        val page = rig.openMainPage().get()
        // Index 3 is the forum tab. Clicking its view tagged tab1 is what makes the video post
        // appear.
        rig.selectTab(page, 3)
        forumView(page, "tab1")!!.performClick()
        rig.waitFor { forumView(page, "post$video") != null }

        forumView(page, "post$video")!!.performClick()
        rig.idle()
        val dialog = rig.dialog(page.getString(R.string.forumTrialTitle))!!
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        rig.idle()

        // The upgrade page records Forum as the page it came from.
        assertEquals(MainPage.Upgrade, page.nowPage)
        assertEquals(MainPage.Forum, page.previousPage)
    }

    @Test
    fun videoLinkOpensTheForumVideoTabAndTheMediaPage() {
        val video = CommunityStandIn.addPost(communityId, video = true, title = "Lesson", author = "Teacher")
        val article = CommunityStandIn.addPost(communityId, video = false, title = "Note", author = "Teacher")
        BackendStandIn.mediaUrls[42L] = "https://media.example/42.mp4"

        // The VIDEO link with rid 42 matches the media URL seeded under 42 above.
        val page = rig.openMainPage(MainPageActivity.newInstance(rig.app, DynamicLinkInfo(DynamicLinkBehavior.VIDEO, rid = "42"))).get()
        rig.waitFor { shadowOf(page).peekNextStartedActivity() != null && forumView(page, "post$video") != null }

        assertEquals(MainPage.Forum, page.nowPage)
        // The article post is not listed, only the video post.
        assertNull(forumView(page, "post$article"))
        val web = shadowOf(page).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        val type = web.getParcelableExtra<WebViewType>("webType")!!
        assertTrue(type.title == "影音" && type.url == "https://media.example/42.mp4")
    }
}
