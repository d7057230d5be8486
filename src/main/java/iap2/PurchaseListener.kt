/*
 * Callbacks BillingClientWrapper uses to report purchase results, cancellations, errors,
 * unavailable billing and purchases found by a purchase query.
 */
package iap2

import com.android.billingclient.api.Purchase

interface PurchaseListener {
    fun onPurchased(purchase: Purchase, billingResponseCodeName: String)

    fun onBillingNotReady()

    fun onPurchaseError(purchase: Purchase?, billingResponseCodeName: String)

    fun onPendingPurchases(purchasesList: List<Purchase>)

    fun onUserCancelled(purchase: Purchase?, billingResponseCodeName: String)
}
