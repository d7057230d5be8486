package transaction

/** The state of a wallet, purchase or redemption transaction. */
enum class TransactionStatus(val value: Int) {
    SUCCESS(1),
    PENDING(2),
    FAILURE(3),
    CANCELLED(4),
    EXPIRED(5),
    REJECTED(6),
    ACCEPTED(7),
    CLIENT_ERROR(8);

    companion object {
        /** An unknown or missing value gives PENDING. */
        fun fromValue(value: Int?): TransactionStatus = entries.firstOrNull { it.value == value } ?: PENDING
    }
}
