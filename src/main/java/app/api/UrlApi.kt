/*
 * Makes requests to URLs chosen at call time: each @Url argument replaces the base URL when
 * absolute or is resolved against it when relative.
 */
package app.api

import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.core.DeviceRequest
import com.belsanix.ivory.core.model.data.login.TokenResponse

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface UrlApi {
    @POST
    suspend fun postDeviceToken(
        @Url url: String,
        @Body deviceRequest: DeviceRequest
    ): Response<TokenResponse>

    /**
     * The ResponseBody is left unparsed, and the caller must read and close it.
     */
    @GET
    suspend fun getUrlBody(@Url url: String
    ): Response<ResponseBody>

    @POST
    suspend fun postJsonToUrl(@Body jsonObject: JsonObject, @Url url: String
    ): Response<JsonObject>

    /** A short link: the long URL comes back in the redirect's Location header. */
    @GET
    suspend fun fetchRedirect(@Url url: String): Response<ResponseBody>


}
