package nudge

/** What the leaderboard chat nudge asks the app to do. */
enum class ChatNudgeActionType(val value: Int) {
    NONE(0),
    LEADERBOARD_FETCH_RANK(1);

    companion object {
        /** An unknown or missing value gives NONE. */
        fun fromValue(value: Int?): ChatNudgeActionType = entries.firstOrNull { it.value == value } ?: NONE
    }
}
