package nudge

/** Whether the in-stream leaderboard nudge is shown. */
enum class ShowNudgeType(val value: Int) {
    HIDE(0),
    SHOW(1);

    companion object {
        /** An unknown or missing value gives HIDE. */
        fun fromValue(value: Int?): ShowNudgeType = entries.firstOrNull { it.value == value } ?: HIDE
    }
}
