/*
 * Retrofit service with two endpoints resolved against the base URL: a GET for live-chat client
 * info, and a JSON POST that unregisters a device, sending the client id in a header.
 */
package zenvivel.network

import com.google.gson.JsonObject
import io.zenvivel.sdk.model.ClientInfo
import io.zenvivel.sdk.model.LogoutRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface ZenvivelApi {
    @GET("livechatInit")
    fun initLiveChat(): Call<ClientInfo>

    @POST("api/public/sdk/unregisterDevice")
    @Headers("Content-Type: application/json")
    fun unregisterDevice(@Body body: LogoutRequestBody, @Header("x-zenvivel-client-id") clientId: String): Call<JsonObject>
}
