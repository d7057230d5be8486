package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as JsonKey
import analytics.StreamNotificationComponent
import analytics.StreamNotificationType

/**
 * Every field is nullable with a default, so a partial payload still builds. autoClose alone
 * defaults to true rather than null.
 */
data class StreamNotificationData (
    @JsonKey("notification_id")val notificationId: String? = null,
    @JsonKey("notification_time")  val notificationTime: Long? = null,
    @JsonKey("notification_type") val notificationType: String? = null,
    @JsonKey("title") val title: String? = null,
    @JsonKey("sub_title") val subTitle: String? = null,
    @JsonKey("image") val image: String? = null,
    @JsonKey("auto_close") val autoClose: Boolean? = true,
    @JsonKey("auto_close_time_in_seconds") val autoCloseDuration: Int? = null,
    @JsonKey("component_id") val componentId: Int? = null,
    @JsonKey("component_name") val componentName: String? = null,
    @JsonKey("badge_title_thumbnails") val titleBadges: List<String>? = null,
    @JsonKey("badge_sub_title_thumbnails") val subTitleBadges: List<String>? = null,
    @JsonKey("notification_deeplink") val deepLink: String? = null,
    @JsonKey("cta_text") val ctaText: String? = null
) {
    fun getComponent(): StreamNotificationComponent {
        // Without `?.`, `let` still runs when componentId is null, so fromId receives null and
        // must map it to some component.
        return componentId.let { StreamNotificationComponent.fromId(it) }
    }

    fun getType(): StreamNotificationType {
        return StreamNotificationType.fromValue(notificationType)
    }

    /**
     * Mutable counters starting at zero, meant to be incremented in place.
     */
    data class StreamNotificationEventData(
        var timesQuestNotificationReceived: Int = 0,
        var timesQuestProgressNotificationReceived: Int = 0,
        var timesQuestCongratulatoryNotificationReceived: Int = 0
    )

    val isDMNotification: Boolean
        get() {
            // Each comparison calls getType() again, re-parsing notificationType up to three
            // times; the result is the same each time.
            return (getType() == StreamNotificationType.DM_MESSAGE
                    || getType() == StreamNotificationType.DM_GIFT_NOTIFICATION
                    || getType() == StreamNotificationType.DM_GIFT_REQUEST_NOTIFICATION)
        }

}
