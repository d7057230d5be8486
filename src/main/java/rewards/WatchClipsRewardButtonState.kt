package rewards

/** The state of the reward button for watching clips. */
enum class WatchClipsRewardButtonState(val value: Int) {
    LOCKED(1),
    CLAIMABLE(2),
    CLAIMED(3);

    companion object {
        /** An unknown or missing value gives LOCKED. */
        fun fromValue(value: Int?): WatchClipsRewardButtonState = entries.firstOrNull { it.value == value } ?: LOCKED
    }
}
