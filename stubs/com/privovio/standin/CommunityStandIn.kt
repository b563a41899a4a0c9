/*
 * Stand-in for the forum server, on StandInServer: the posts a run or a test adds per community,
 * and the members a test's own call grants video or writing rights (none by default).
 * GET /community/posts?communityId=&memberCode= lists that community's posts with the member's rights.
 */
package com.privovio.standin

import com.google.gson.Gson
import okhttp3.mockwebserver.MockResponse

object CommunityStandIn {
    private data class Post(val id: Long, val title: String, val author: String)
    private data class Rights(val video: Boolean, val writing: Boolean)

    private val articles = HashMap<Long, MutableList<Post>>()
    private val videos = HashMap<Long, MutableList<Post>>()
    private val rights = HashMap<String, Rights>()
    private var nextId = 1L

    fun register() {
        StandInServer.route("/community/posts") { request ->
            val url = request.requestUrl
            val communityId = url?.queryParameter("communityId")?.toLongOrNull()
                ?: return@route MockResponse().setResponseCode(400)
            synchronized(this) {
                val member = rights[url.queryParameter("memberCode").orEmpty()] ?: Rights(false, false)
                val body = mapOf(
                    "canWatchVideo" to member.video,
                    "canWrite" to member.writing,
                    "articles" to articles[communityId].orEmpty(),
                    "videos" to videos[communityId].orEmpty()
                )
                MockResponse().setHeader("Content-Type", "application/json").setBody(Gson().toJson(body))
            }
        }
    }

    @Synchronized
    fun addPost(communityId: Long, video: Boolean, title: String, author: String): Long {
        val post = Post(nextId++, title, author)
        (if (video) videos else articles).getOrPut(communityId) { mutableListOf() }.add(post)
        return post.id
    }

    @Synchronized
    fun grantRights(memberCode: String, video: Boolean, writing: Boolean) {
        rights[memberCode] = Rights(video, writing)
    }

    @Synchronized
    fun reset() {
        articles.clear(); videos.clear(); rights.clear(); nextId = 1L
    }
}
