/*
 * Fetches notifications for one screen: the screen type is always sent, while a null stream id or
 * streamer uid drops that query parameter.
 */
package app.api

import com.belsanix.ivory.core.model.data.stream.StreamNotificationResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface NotificationApi {

    @GET("v2/notification/")
    suspend fun getNotifications(
        @Query("screen_id") streamId: String?,
        @Query("streamer_uid") streamerUid: String?,
        @Query("screen") screenType: String,
    ): Response<StreamNotificationResponse>
}
