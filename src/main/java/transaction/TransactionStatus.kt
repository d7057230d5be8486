package transaction

import com.showtimeapp.R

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

    /** The status as the history list shows it, e.g. "Pending", "Client error". */
    fun displayText(): String = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

    /** Green once the transaction went through, yellow while it waits, red otherwise. */
    fun colorRes(): Int = when (this) {
        SUCCESS, ACCEPTED -> R.color.transaction_credit
        PENDING -> R.color.yellow
        else -> R.color.transaction_debit
    }

    companion object {
        /** An unknown or missing value gives PENDING. */
        fun fromValue(value: Int?): TransactionStatus = entries.firstOrNull { it.value == value } ?: PENDING
    }
}
