/*
 * Fetches stream notifications by forwarding all three parameters to NotificationApi through
 * handleApi.
 */
package app.repository

import app.api.NotificationApi
import app.util.handleApi
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.stream.StreamNotificationResponse

class NotificationServiceRepository(private val notificationApi: NotificationApi) : BaseRepository(),
    NotificationDataSource {
    /**
     * Kotlin forbids redeclaring defaults in an override, so the null defaults come from
     * NotificationDataSource.
     */
    override suspend fun fetchStreamNotification(
        streamId: String?,
        streamerUid: String?,
        screenType: String
    ): ApiResult<StreamNotificationResponse> {
        return handleApi({
            notificationApi.getNotifications(streamId, streamerUid, screenType)
        })
    }
}
