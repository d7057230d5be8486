package analytics

/** The kind of in-stream notification, as the backend sends it in notification_type. */
enum class StreamNotificationType(val value: String) {
    NUDGE("nudge"),
    CONGRATULATORY("congratulatory"),
    DM_MESSAGE("dm_message"),
    DM_GIFT_NOTIFICATION("dm_gift_notification"),
    DM_GIFT_REQUEST_NOTIFICATION("dm_gift_request_notification");

    companion object {
        /** An unknown or missing value gives NUDGE. */
        fun fromValue(value: String?): StreamNotificationType = entries.firstOrNull { it.value == value } ?: NUDGE
    }
}
