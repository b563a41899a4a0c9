/*
 * Stand-in for the sign-in and identity-provider servers, on StandInServer: members that a run or
 * a test adds, and their sessions. A member signs in with account and password and gets a new
 * token; that token becomes the member's latest one, so any earlier token of the same member is
 * then "not latest". A member is FREE (tier 0, expiry 0) unless the call that adds it says otherwise;
 * the avatar URL that call gives comes back with each sign-in as the profile's headImagePath.
 */
package com.privovio.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.UUID

object LoginStandIn {
    private class Member(
        val account: String,
        val password: String,
        val memberPk: Int,
        val guid: String,
        val nickName: String,
        val authType: Int,
        val expiredTime: Long,
        val headImagePath: String?
    )

    private val gson = Gson()
    private val members = LinkedHashMap<String, Member>()
    /** token → member guid, for every token issued and not signed out. */
    private val tokens = HashMap<String, String>()
    /** member guid → its latest token. */
    private val latest = HashMap<String, String>()

    fun register() {
        StandInServer.route("/login/signin") { synchronized(this) { signIn(it) } }
        StandInServer.route("/login/signout") { synchronized(this) { signOut(it) } }
        StandInServer.route("/identityprovider/islatest") { synchronized(this) { isLatest(it) } }
    }

    /**
     * Adds a member; returns its guid. [authType] 1 or 2 is a paid tier until [expiredTime]; [headImagePath] is
     * the member's avatar URL, handed over at sign-in.
     */
    @Synchronized
    fun addMember(
        account: String, password: String, nickName: String, authType: Int = 0, expiredTime: Long = 0L,
        headImagePath: String? = null
    ): String {
        val guid = UUID.randomUUID().toString()
        members[account] = Member(account, password, members.size + 1, guid, nickName, authType, expiredTime, headImagePath)
        return guid
    }

    @Synchronized
    fun reset() {
        members.clear(); tokens.clear(); latest.clear()
    }

    private fun signIn(request: RecordedRequest): MockResponse {
        val body = gson.fromJson(request.body.readUtf8(), JsonObject::class.java)
        val member = members[body?.get("account")?.asString]
        if (member == null || member.password != body.get("password")?.asString) {
            return json(401, JsonObject().apply { addProperty("message", "wrong account or password") })
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = member.guid
        latest[member.guid] = token
        return json(200, JsonObject().apply {
            addProperty("memberGuid", member.guid)
            addProperty("token", token)
            addProperty("memberPk", member.memberPk)
            addProperty("nickName", member.nickName)
            addProperty("headImagePath", member.headImagePath)
            addProperty("authType", member.authType)
            addProperty("expiredTime", member.expiredTime)
        })
    }

    private fun signOut(request: RecordedRequest): MockResponse {
        val guid = tokens.remove(bearer(request)) ?: return json(401, JsonObject())
        if (latest[guid] == bearer(request)) latest.remove(guid)
        return json(200, JsonObject())
    }

    private fun isLatest(request: RecordedRequest): MockResponse {
        val guid = tokens[bearer(request)] ?: return json(401, JsonObject())
        return json(200, JsonObject().apply { addProperty("isLatest", latest[guid] == bearer(request)) })
    }

    private fun bearer(request: RecordedRequest) = request.getHeader("Authorization")?.removePrefix("Bearer ")

    private fun json(code: Int, body: JsonObject) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
}
