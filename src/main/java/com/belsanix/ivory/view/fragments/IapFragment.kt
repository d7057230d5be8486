package com.belsanix.ivory.view.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import com.belsanix.ivory.core.model.data.iap.IAPTransactionInfo
import com.belsanix.ivory.core.model.data.iap.IAPVerificationRequest
import iap2.BillingClientWrapper
import iap2.InAppPurchaseNetworkHelper
import iap2.PurchaseListener
import kotlinx.coroutines.launch
import transaction.TransactionStatus

/**
 * The diamond store that the event page opens over itself when the user lacks diamonds: it lists
 * the diamond packs and buys the one tapped through the app's billing client. The outcome goes to
 * the host (Listener), which has the backend verify a purchase (verifyTransaction).
 */
class IapFragment : Fragment(), PurchaseListener {
    interface Listener {
        fun onIapTransactionComplete(iapTransactionInfo: IAPTransactionInfo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val packs = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(48, 48, 48, 48)
        }
        BillingClientWrapper.setPurchaseListener(this)
        viewLifecycleOwner.lifecycleScope.launch {
            val products = InAppPurchaseNetworkHelper(requireContext()).fetchProducts(HashMap(), null, null, null).first?.results.orEmpty()
            products.forEach { product ->
                packs.addView(Button(requireContext()).apply {
                    text = "${product.quantity} diamonds for ${product.price}"
                    setOnClickListener { BillingClientWrapper.purchaseProduct(product, requireActivity()) }
                })
            }
        }
        return packs
    }

    private fun complete(status: TransactionStatus, billingResponseCodeName: String, purchase: Purchase? = null) {
        (activity as? Listener)?.onIapTransactionComplete(IAPTransactionInfo(status.value, billingResponseCodeName).apply {
            this.purchase = purchase
            this.billingResponseCodeName = billingResponseCodeName
        })
    }

    override fun onPurchased(purchase: Purchase, billingResponseCodeName: String) =
        complete(TransactionStatus.PENDING, billingResponseCodeName, purchase)

    override fun onBillingNotReady() = complete(TransactionStatus.FAILURE, "billing_not_ready")

    override fun onPurchaseError(purchase: Purchase?, billingResponseCodeName: String) =
        complete(TransactionStatus.FAILURE, billingResponseCodeName, purchase)

    override fun onPendingPurchases(purchasesList: List<Purchase>) {}

    override fun onUserCancelled(purchase: Purchase?, billingResponseCodeName: String) =
        complete(TransactionStatus.CANCELLED, billingResponseCodeName, purchase)

    companion object {
        fun createInstance(displayType: Int, eventInfo: IAPEventInfo) =
            IapFragment().apply { arguments = bundleOf("displayType" to displayType, "iapEventInfo" to eventInfo) }

        /** Has the backend verify the purchase; callback gets whether it went through and the transaction's status. */
        fun verifyTransaction(activity: FragmentActivity, info: IAPTransactionInfo, callback: (Pair<Boolean, Int>) -> Unit) {
            val purchase = info.purchase ?: return callback(false to info.status)
            activity.lifecycleScope.launch {
                val request = IAPVerificationRequest(purchase.products[0], purchase.purchaseToken).apply {
                    this.purchase = purchase
                    this.billingResponseCodeName = info.billingResponseCodeName
                }
                val result = InAppPurchaseNetworkHelper(activity).verifyPurchase(request)
                callback((result.status == TransactionStatus.SUCCESS.value) to result.status)
            }
        }
    }
}
