package analytics

/** Who is counted in a live count, as the backend sends it in viewer_type. */
enum class NetworkUtils(val value: Int) {
    VIEWERS(1),
    MODERATORS(2);

    companion object {
        /** An unknown or missing value gives VIEWERS. */
        fun fromValue(value: Int?): NetworkUtils = entries.firstOrNull { it.value == value } ?: VIEWERS
    }
}
