package currency

import com.showtimeapp.R

/** The currency of an amount, as the backend sends it in currency_type. */
enum class CurrencyType(val value: Int) {
    GOLD(10),
    DIAMOND(20);

    /** The coin icon shown beside an amount in this currency. */
    val iconRes: Int
        get() = if (this == DIAMOND) R.drawable.ic_diamond else R.drawable.gold_currency

    /** The currency's name as analytics events carry it, e.g. "gold". */
    fun displayName(): String = name.lowercase()

    companion object {
        /** An unknown or missing value gives GOLD. */
        fun fromValue(value: Int?): CurrencyType = entries.firstOrNull { it.value == value } ?: GOLD
    }
}
