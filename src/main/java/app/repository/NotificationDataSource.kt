/*
 * Declares a suspending fetch of stream notifications for a given screen type.
 */
package app.repository

import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.stream.StreamNotificationResponse

interface NotificationDataSource {

    /**
     * The stream id and streamer uid default to null, while screenType is always required.
     */
    suspend fun fetchStreamNotification(
        streamId: String? = null,
        streamerUid: String? = null,
        screenType: String,
    ): ApiResult<StreamNotificationResponse>
}
