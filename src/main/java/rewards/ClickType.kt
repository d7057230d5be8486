package rewards

/** What a click on a reward bundle does. */
enum class ClickType(val value: Int) {
    REDEEM(1),
    DEEP_LINK(2);

    companion object {
        /** An unknown or missing value gives REDEEM. */
        fun fromValue(value: Int?): ClickType = entries.firstOrNull { it.value == value } ?: REDEEM
    }
}
