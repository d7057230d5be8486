package types

/** Whether a product gives VIP status. */
enum class VipType(val value: Int) {
    NONE(0),
    VIP(1);

    companion object {
        /** An unknown or missing value gives NONE. */
        fun fromValue(value: Int?): VipType = entries.firstOrNull { it.value == value } ?: NONE
    }
}
