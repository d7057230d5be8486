package analytics

/** Who may write in a stream's chat. */
enum class ChatFilter(val value: Int) {
    ALL(1),
    FOLLOWERS_ONLY(2);

    companion object {
        /** An unknown or missing value gives ALL. */
        fun fromValue(value: Int?): ChatFilter = entries.firstOrNull { it.value == value } ?: ALL
    }
}
