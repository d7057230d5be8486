/*
 * Posts a batch of event maps as one body, and the returned Call runs only when executed or
 * enqueued.
 */
package app.api

import com.belsanix.ivory.core.model.data.network.LogResponse

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface EventLogApi {

    @POST("/")
    fun logEvents(@Body events: List<HashMap<String, Any?>>): Call<LogResponse>
}
