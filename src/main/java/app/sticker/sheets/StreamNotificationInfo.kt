package app.sticker.sheets

/** What the player knows of the stream a notification is shown on, for the notification's CTA event. */
data class StreamNotificationInfo(
    val streamId: String? = null,
    val streamerName: String? = null,
    val streamerUid: String? = null,
    val tags: List<String>? = null,
    val streamerCategory: String? = null,
    val streamerGame: String? = null,
)
