/*
 * Stand-in for the backend2 client library's chat REST service: the calls the chat model makes, as a
 * Retrofit interface, with their request and response bodies.
 */
package com.privovio.backend2.chat.service

import com.privovio.backend2.chat.service.api.gethistorymessage.response.Message
import com.privovio.backend2.chat.service.api.variable.Role
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatRoomService {
    @POST("chat/rooms/{roomId}/join")
    suspend fun joinRoom(@Path("roomId") roomId: Long, @Body param: JoinRoomParam): JoinRoomResult

    /** [fromLatest]: the newest [count] of the range, else the oldest; [start]/[end] bound the range. */
    @GET("chat/rooms/{roomId}/messages")
    suspend fun getHistoryMessage(
        @Path("roomId") roomId: Long,
        @Query("userId") userId: Long,
        @Query("count") count: Int,
        @Query("fromLatest") fromLatest: Boolean,
        @Query("start") start: Long?,
        @Query("end") end: Long?
    ): List<Message>

    @POST("chat/rooms/{roomId}/messages")
    suspend fun sendMessage(@Path("roomId") roomId: Long, @Body param: SendMessageParam): Message

    @Multipart
    @POST("chat/images")
    suspend fun uploadImage(@Part image: MultipartBody.Part): UploadImageResult

    @GET("chat/users")
    suspend fun getUsers(@Query("ids") ids: String): List<UserProfile>

    @POST("chat/rooms/{roomId}/reports")
    suspend fun report(@Path("roomId") roomId: Long, @Body param: ReportParam): ResponseBody

    @GET("chat/rooms/{roomId}/online")
    suspend fun getOnlineCount(@Path("roomId") roomId: Long): OnlineCount

    @GET("chat/og")
    suspend fun getOg(@Query("url") url: String): OgResult

    @GET("chat/stickers")
    suspend fun getStickerPackages(): List<StickerPackageResult>

    @GET("chat/stickers/{packageId}/{stickerId}")
    suspend fun getSticker(@Path("packageId") packageId: String, @Path("stickerId") stickerId: String): ResponseBody
}

data class JoinRoomParam(val token: String?, val nickName: String?, val headImagePath: String?)
data class UserProfile(val id: Long, val nickName: String?, val headImagePath: String?)
data class JoinRoomResult(val userProfile: UserProfile, val role: Role, val hasRequestJoinTargetRoom: Boolean)
data class SendMessageParam(val senderId: Long, val type: String, val content: Map<String, String>)
data class UploadImageResult(val imageUrl: String, val thumbnailUrl: String, val width: Int, val height: Int) {
    val widthHeightPair: Pair<Int, Int>
        get() = width to height
}
data class ReportParam(val userId: Long, val messageId: Long, val reason: String)
data class OnlineCount(val count: Long)
data class OgResult(val url: String, val title: String?, val description: String?, val imageUrl: String?)
data class StickerPackageResult(val id: String, val stickerIds: List<String>)
