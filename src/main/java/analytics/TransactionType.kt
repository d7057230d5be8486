package analytics

/** Whether a wallet transaction adds to or takes from the balance. */
enum class TransactionType(val value: Int) {
    CREDIT(1),
    DEBIT(2);

    companion object {
        /** An unknown or missing value gives CREDIT. */
        fun fromValue(value: Int?): TransactionType = entries.firstOrNull { it.value == value } ?: CREDIT
    }
}
