package constants

import com.android.billingclient.api.Purchase

/** A store purchase's state (Purchase.PurchaseState) with the label that analytics reports. */
enum class PurchaseState(val value: Int, val label: String) {
    UNSPECIFIED(Purchase.PurchaseState.UNSPECIFIED_STATE, "unspecified"),
    PURCHASED(Purchase.PurchaseState.PURCHASED, "purchased"),
    PENDING(Purchase.PurchaseState.PENDING, "pending");

    companion object {
        /** An unknown value gives UNSPECIFIED. */
        fun fromValue(value: Int): PurchaseState = entries.firstOrNull { it.value == value } ?: UNSPECIFIED
    }
}
