package com.dorvero.ng.kotlin.io.swagger.client.apis

import com.dorvero.ng.kotlin.io.swagger.client.infrastructure.ApiClient
import com.dorvero.ng.kotlin.io.swagger.client.infrastructure.ClientException
import com.dorvero.ng.kotlin.io.swagger.client.infrastructure.ServerException
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestBody
import com.dorvero.ng.kotlin.io.swagger.client.models.Response
import com.dorvero.ng.request.UrlConstant
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * The ad server's API: the request body goes out as JSON, the bids come back as JSON.
 */
class DefaultApi(private val basePath: String = UrlConstant().Base_URL) : ApiClient() {

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * A 204 or empty answer is no bid: a Response without seat bids.
     */
    fun adspotQueryPost(body: RequestBody): Response {
        val json = moshi.adapter(RequestBody::class.java).toJson(body)
        val request = Request.Builder().url(basePath)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        try {
            getClient().newCall(request).execute().use { response ->
                if (response.code in 400..499) throw ClientException("Client error : ${response.code} ${response.message}")
                if (!response.isSuccessful) throw ServerException("Server error : ${response.code} ${response.message}")
                val text = response.body?.string()
                if (response.code == 204 || text.isNullOrBlank()) return Response()
                return moshi.adapter(Response::class.java).fromJson(text) ?: Response()
            }
        } catch (e: IOException) {
            throw ServerException(e.message ?: "Ad server not reachable")
        } catch (e: JsonDataException) {
            throw ServerException(e.message ?: "Invalid ad server answer")
        }
    }
}
