/*
 * Maps integer status codes to four transaction states, each paired with a drawable and a color
 * resource for display; get turns a raw code back into a state.
 */
package com.belsanix.ivory.core.model.data.payment

import com.belsanix.ivory.core.R

enum class MoneyTransactionType(private val value: Int) {
    WON(10),
    SUCCESS(20),
    ERROR(30),
    PENDING(40),
    ;

    fun value() = value

    fun indication() = when (this) {
        SUCCESS -> R.drawable.swap_horiz_24_px
        WON -> R.drawable.ic_add_24dp
        ERROR -> R.drawable.ic_error
        PENDING -> R.drawable.ic_pending
    }

    fun tint() = when (this) {
        SUCCESS -> R.color.white70
        WON -> R.color.secondaryLight
        ERROR -> R.color.errorRed
        PENDING -> R.color.secondary2Dark
    }

    companion object {
        // Unknown values fall back to PENDING
        fun get(value: Int) = when {
            // PENDING's own code 40 has no branch here and reaches it through the else, so get(40)
            // and get(99) both return PENDING.
            value == SUCCESS.value() -> SUCCESS
            value == WON.value() -> WON
            value == ERROR.value() -> ERROR
            else -> PENDING
        }
    }
}
