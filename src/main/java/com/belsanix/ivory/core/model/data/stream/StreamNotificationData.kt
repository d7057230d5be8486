/*
 * Models one stream notification decoded by Gson from snake_case JSON keys, with every field
 * nullable and given a default. The raw component id and type string are turned into enum values
 * only when asked, through getComponent and getType. isDMNotification builds on getType.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName
import analytics.StreamNotificationComponent
import analytics.StreamNotificationType

data class StreamNotificationData (
    @SerializedName("notification_id")val notificationId: String? = null,
    @SerializedName("notification_time")  val notificationTime: Long? = null,
    @SerializedName("notification_type") val notificationType: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("sub_title") val subTitle: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("auto_close") val autoClose: Boolean? = true,
    @SerializedName("auto_close_time_in_seconds") val autoCloseDuration: Int? = null,
    @SerializedName("component_id") val componentId: Int? = null,
    @SerializedName("component_name") val componentName: String? = null,
    @SerializedName("badge_title_thumbnails") val titleBadges: List<String>? = null,
    @SerializedName("badge_sub_title_thumbnails") val subTitleBadges: List<String>? = null,
    @SerializedName("notification_deeplink") val deepLink: String? = null,
    @SerializedName("cta_text") val ctaText: String? = null
) {
    /**
     * Hands componentId, which may be null, straight to StreamNotificationComponent.fromId, so
     * fromId alone decides how null or unknown ids map.
     */
    fun getComponent(): StreamNotificationComponent {
        return componentId.let { StreamNotificationComponent.fromId(it) }
    }

    /**
     * Worked out again from the raw string on every call; nothing is cached.
     */
    fun getType(): StreamNotificationType {
        return StreamNotificationType.fromValue(notificationType)
    }

    /**
     * Nested rather than inner, so it holds no reference to a notification; its mutable counters
     * start at zero.
     */
    data class StreamNotificationEventData(
        var timesQuestNotificationReceived: Int = 0,
        var timesQuestProgressNotificationReceived: Int = 0,
        var timesQuestCongratulatoryNotificationReceived: Int = 0
    )

    /**
     * True only for the three direct-message types; getType runs again for each comparison.
     */
    val isDMNotification: Boolean
        get() {
            return (getType() == StreamNotificationType.DM_MESSAGE
                    || getType() == StreamNotificationType.DM_GIFT_NOTIFICATION
                    || getType() == StreamNotificationType.DM_GIFT_REQUEST_NOTIFICATION)
        }

}
