/*
 * Stand-in for the push/in-app SDK's configuration builder (the SDK is not served): it holds the
 * app, its key and the settings, and build() gives the SDK instance to initialise.
 */
package sdkconfig

import android.app.Application
import com.moengage.core.MoEngage
import region.DataCenter
import settings.ActivityFilter
import settings.NotificationConfig
import settings.RetryConfig

class MoEngageConfigBuilder(
    val app: Application,
    val appId: String,
    val notificationConfig: NotificationConfig,
    val activityFilter: ActivityFilter,
    val retryConfig: RetryConfig,
    val dataCenter: DataCenter,
) {
    fun build(): MoEngage = MoEngage(this)
}
