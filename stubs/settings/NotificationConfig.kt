/* Stand-in for the push SDK's notification settings (the SDK is not served). */
package settings

class NotificationConfig(
    val smallIcon: Int,
    val largeIcon: Int,
    val colorRes: Int,
    val isDefaultChannelCreationEnabled: Boolean,
    val isMultipleNotificationInDrawerEnabled: Boolean,
    val isRichPushEnabled: Boolean,
)
