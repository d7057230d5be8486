/*
 * Posts one UnicornLogRequest of events and reads the reply as an untyped JsonElement.
 */
package app.api

import com.google.gson.JsonElement
import com.belsanix.ivory.core.model.data.unicorn.UnicornLogRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface UnicornLogApi {

    @POST("v2/events/")
    suspend fun logUnicornEvents(@Body unicornLogRequest: UnicornLogRequest): Response<JsonElement>
}
