/*
 * Singleton that wraps one Google Play BillingClient for one-time ("inapp") products and reports
 * outcomes to a single PurchaseListener. init builds the client with this object as its purchase
 * listener and opens the connection. getProductsList and validatePendingPurchases query the client
 * on Dispatchers.IO, and purchaseProduct launches the billing flow. The result of that flow
 * arrives later in onPurchasesUpdated, which routes it to the listener and then clears it. The
 * client, the listener and the connecting flag are shared by every call, and init must run first.
 */
package iap2

import android.app.Activity
import android.content.Context
import app.util.getUser
import app.util.logMessage
import billing.BillingResponseCodes
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.belsanix.ivory.core.model.data.iap.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BillingClientWrapper : PurchasesUpdatedListener {
    /**
     * Assigned only in init; calling isReady or any method that uses it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Holds one listener at a time; onPurchasesUpdated sets it to null, so it must be set again
     * before each purchase flow.
     */
    private var purchaseListener: PurchaseListener? = null

    /**
     * True while a startConnection call is awaiting its callback; it stops a second overlapping
     * connection attempt.
     */
    private var connecting = false

    /**
     * Called on purchase status update
     * */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {

        // The readable code name is used in the logs and is also passed to every listener callback
        // below.
        val billingResponseCodeName = BillingResponseCodes.fromCode(billingResult.responseCode).codeName

        logMessage(
            "InAppPurchase", "BillingClientWrapper.onPurchasesUpdated -> " +
                    billingResponseCodeName
        )

        when {
            // An OK result with a null purchase list fails this test and also the cancel test, so
            // it is reported through onPurchaseError.
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                purchases.forEach { purchase ->
                    logMessage(
                        "InAppPurchase", "BillingClientWrapper.onProductPurchased -> " +
                                billingResponseCodeName
                    )
                    // Each purchase in the update gets its own onPurchased call with the same code
                    // name, so two purchases give two calls.
                    purchaseListener?.onPurchased(purchase, billingResponseCodeName)
                }

            }
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                logMessage(
                    "InAppPurchase",
                    "BillingClientWrapper.onUserCancelled -> $billingResponseCodeName"
                )
                // Only the first purchase is passed, or null when the update carried no list.
                purchaseListener?.onUserCancelled(purchases?.get(0), billingResponseCodeName)
            }
            else -> {
                logMessage(
                    "InAppPurchase",
                    "BillingClientWrapper.onPurchaseError -> $billingResponseCodeName"
                )
                purchaseListener?.onPurchaseError(purchases?.get(0), billingResponseCodeName)
            }
        }
        // Runs after every branch, so the listener hears at most one outcome per purchase update.
        purchaseListener = null
    }

    suspend fun getProductsList(
        products: List<Product>
    ): List<ProductDetails>? {

        logMessage("InAppPurchase", "BillingClientWrapper.getProductsList -> ${products.size}")

        // Returns the same null as a failed query; the listener hears onBillingNotReady only in
        // this case.
        if (!isReady()) {
            purchaseListener?.onBillingNotReady()
            logMessage("InAppPurchase", "BillingClientWrapper.onBillingClientNotReady")
            return null
        }
        val result = withContext(Dispatchers.IO) {
            val productList = mutableListOf<QueryProductDetailsParams.Product>()
            // Each Product becomes one query entry of type "inapp"; three products give three
            // entries in one request.
            products.forEach { product ->
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(product.productId)
                        .setProductType("inapp")
                        .build()
                )
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(productList)
            // The suspending ktx extension waits for the result instead of taking a callback.
            billingClient.queryProductDetails(params.build())
        }

        val productDetailsList = result.productDetailsList
        val billingResult = result.billingResult

        logMessage(
            "InAppPurchase",
            "BillingClientWrapper.productDetailsList -> ${productDetailsList?.size} , " +
                    "billingResult -> $billingResult"
        )

        // A non-OK response gives null; an OK response can still give a null list, which is passed
        // through unchanged.
        return if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            productDetailsList
        } else null
    }

    /**
     * Initializes the client and starts the billing connection
     * */
    fun init(context: Context) {
        logMessage("InAppPurchase", "BillingClientWrapper.init")
        // Registering this object as the listener is what sends billing-flow results to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        startBillingConnection()

    }

    fun isReady(): Boolean {
        return billingClient.isReady()
    }

    /**
     * Purchases the product if its product details are provided and client is ready
     * */

    fun purchaseProduct(product: Product, activity: Activity) {
        logMessage(
            "InAppPurchase",
            "BillingClientWrapper.purchaseProduct -> ${product.productId}"
        )

        if (!isReady()) {
            purchaseListener?.onBillingNotReady()
            logMessage("InAppPurchase", "BillingClientWrapper.onBillingClientNotReady")
            return
        }
        // The purchase is dropped silently here, with no listener callback, when the product has
        // no ProductDetails.
        if (product.skuDetails==null){
            logMessage("InAppPurchase", "purchaseProduct -> SkuDetails are not provided")
            return
        }
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().apply {
                    product.skuDetails?.let { setProductDetails(it) }
                }.build()
            )
        ).also {
            // With a signed-in user, the uid fills both the account and profile ids; without one,
            // neither is set.
            getUser()?.uid?.let { uid ->
                it.setObfuscatedAccountId(uid)
                it.setObfuscatedProfileId(uid)
            }
        }.build()
        // This result is only logged; the purchase outcome comes later through onPurchasesUpdated.
        val responseCodeResult = billingClient.launchBillingFlow(activity, flowParams)

        logMessage(
            "InAppPurchase",
            "BillingClientWrapper.purchaseProduct responseCode -> ${responseCodeResult.responseCode} debugMessage -> ${responseCodeResult.debugMessage}"
        )

    }

    /**
     * Must be called before purchaseProduct, because each purchase update clears the listener.
     */
    fun setPurchaseListener(purchaseListener: PurchaseListener?) {
        this.purchaseListener = purchaseListener
        logMessage(
            "InAppPurchase",
            "BillingClientWrapper.setPurchaseListener -> $purchaseListener"
        )
    }

    fun startBillingConnection() {
        // A repeat call while a connection is in progress does nothing, so only one listener
        // object is registered per attempt.
        if (connecting) return
        connecting = true
        logMessage("InAppPurchase", "BillingClientWrapper.startBillingConnection")
        billingClient.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    connecting = false
                    logMessage("InAppPurchase", "BillingClientWrapper.onBillingSetupFinished OK")
                } else {
                    logMessage(
                        "InAppPurchase",
                        "BillingClientWrapper.onBillingSetupFinished -> ${billingResult.debugMessage} code -> ${billingResult.responseCode}"
                    )
                    // Clearing the flag on failure lets a later startBillingConnection call retry;
                    // no retry happens here.
                    connecting = false
                    purchaseListener?.onBillingNotReady()
                }
            }

            override fun onBillingServiceDisconnected() {
                logMessage("InAppPurchase", "onBillingServiceDisconnected")
                // After a disconnect, nothing reconnects from here; a caller has to call
                // startBillingConnection again.
                connecting = false
                purchaseListener?.onBillingNotReady()
            }

        })
    }

    suspend fun validatePendingPurchases() {
        logMessage("InAppPurchase", "BillingClientWrapper.validatePendingPurchases")
        if (!isReady()) {
            purchaseListener?.onBillingNotReady()
            logMessage("InAppPurchase", "BillingClientWrapper.onBillingClientNotReady")
            return
        }
        val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        val purchasesDetailsResult =
            withContext(Dispatchers.IO) {
                billingClient.queryPurchasesAsync(params)
            }
        val pendingPurchaseList = mutableListOf<Purchase>().also {
            // Only purchases in the PURCHASED state are kept, so PENDING ones are left out; an
            // empty list is still delivered.
            purchasesDetailsResult.purchasesList.onEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    it.add(purchase)
                }
            }
        }
        // Unlike onPurchasesUpdated, this callback leaves the listener set.
        purchaseListener?.onPendingPurchases(pendingPurchaseList)
        logMessage(
            "InAppPurchase",
            "BillingClientWrapper.onPendingPurchases -> ${pendingPurchaseList.size}"
        )
    }
}
