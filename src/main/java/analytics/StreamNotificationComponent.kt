package analytics

/** The layout of an in-stream notification, as the backend sends it in component_id. */
enum class StreamNotificationComponent(val id: Int) {
    TITLE(1),
    TITLE_WITH_BUTTON(2),
    TITLE_SUBTITLE_IMAGE(3);

    companion object {
        /** An unknown or missing id gives TITLE. */
        fun fromId(id: Int?): StreamNotificationComponent = entries.firstOrNull { it.id == id } ?: TITLE
    }
}
