package currency

/** The currency of an amount, as the backend sends it in currency_type. */
enum class CurrencyType(val value: Int) {
    GOLD(10),
    DIAMOND(20);

    companion object {
        /** An unknown or missing value gives GOLD. */
        fun fromValue(value: Int?): CurrencyType = entries.firstOrNull { it.value == value } ?: GOLD
    }
}
