/* Stand-in for the backend2 client library's revisit module: the rows of a realtime table recovered over HTTP. */
package com.privovio.backend2.additioninformationrevisit.service

import com.google.gson.annotations.SerializedName
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.setting.Setting
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.POST

class RevisitRequestBody(
    @SerializedName("AppId") val appId: Int,
    @SerializedName("DataType") val dataType: String,
    @SerializedName("Columns") val columns: List<String>,
    @SerializedName("Keys") val keys: Map<String, String>
)

class RevisitResponse(@SerializedName("Rows") val rows: List<List<String?>>?)

interface AdditionalInformationRevisitService {
    @POST("revisit/rows")
    suspend fun revisit(@Body body: RevisitRequestBody): RevisitResponse
}

interface AdditionalInformationRevisitWeb {
    /** The rows of [dataType] that match [keys] (column name to value), each in [columns] order. */
    suspend fun revisit(dataType: String, columns: List<String>, keys: Map<String, String>): Result<List<List<String>>>
}

class AdditionalInformationRevisitWebImpl(
    private val setting: Setting,
    private val service: AdditionalInformationRevisitService
) : AdditionalInformationRevisitWeb {
    override suspend fun revisit(dataType: String, columns: List<String>, keys: Map<String, String>): Result<List<List<String>>> =
        try {
            val response = service.revisit(RevisitRequestBody(setting.appId, dataType, columns, keys))
            Result.success(response.rows.orEmpty().map { row -> row.map { it ?: "null" } })
        } catch (e: HttpException) {
            Result.failure(ServerException(e.code(), e.message()))
        } catch (e: Exception) {
            Result.failure(e)
        }
}
