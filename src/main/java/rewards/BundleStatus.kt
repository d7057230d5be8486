package rewards

/** Whether the user can redeem a reward bundle. */
enum class BundleStatus(val value: Int) {
    AVAILABLE(1),
    LOCKED(2);

    companion object {
        /** An unknown or missing value gives LOCKED. */
        fun fromValue(value: Int?): BundleStatus = entries.firstOrNull { it.value == value } ?: LOCKED
    }
}
