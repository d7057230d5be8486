/*
 * Describes a notification channel by id, display name and description. Instances come either from
 * Gson parsing or from getDefaultChannels, which supplies a fixed built-in list.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the JSON keys id, name and desc onto these fields. All three are non-null.
 */
class NotificationChannel(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("desc") val desc: String
) {
    companion object {
        /**
         * Returns a new read-only list on every call, ordered as written, with seven entries whose
         * ids are all distinct. The first five carry user-facing names and descriptions. The last
         * two, prefixed moe_, use a lowercase name or repeat the name as the description, so
         * anything that lists these channels shows that text verbatim.
         */
        fun getDefaultChannels(): List<NotificationChannel> = listOf(
                NotificationChannel(
                        "followed_streamers",
                        "Followed Streamers",
                        "Get notified when a streamer you follow goes live."
                ),
                NotificationChannel(
                        "streaming_recommendations",
                        "Video Recommendations",
                        "Videos and streams that we think you will like. About twice a day."
                ),
                NotificationChannel(
                        "account_related",
                        "Account Related",
                        "Notifications related to security updates."
                ),
                NotificationChannel(
                        "announcements",
                        "Announcements",
                        "Infrequent notifications about special events."
                ),
                NotificationChannel(
                        "emergency",
                        "Emergency",
                        "We recommend you to not turn off these notifications"
                ),
                NotificationChannel(
                        "moe_default_channel",
                        "general",
                        "Default Channel"
                ),
                NotificationChannel(
                        "moe_rich_content",
                        "Rich content",
                        "Rich content"
                )

        )
    }
}
