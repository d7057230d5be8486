/*
 * Runs a one-time in-app purchase flow. It loads the server's product catalogue, keeps only the
 * products the store also knows, groups them for a ProductsView, starts the store purchase, and
 * sends each completed purchase to the server for verification before showing a result dialog. The
 * helper registers itself as BillingClientWrapper's PurchaseListener when it is built, and again
 * before each store query or purchase, so billing callbacks come back to this instance.
 * selectedProduct is the shared state: it is set before a purchase starts and is read later when
 * logging analytics and building dialogs. Network and store calls run in the lifecycle owner's
 * scope, so they stop when that owner is destroyed.
 */
package iap2

import app.home2.IapFragment
import analytics.AnalyticsScreen
import analytics.TabEventData
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import com.belsanix.ivory.core.model.data.iap.IAPTransactionInfo
import com.belsanix.ivory.core.model.data.iap.IAPVerificationRequest
import com.belsanix.ivory.core.model.data.iap.NonConsumedTransactionRequest
import com.belsanix.ivory.core.model.data.iap.Product
import com.belsanix.ivory.core.model.data.iap.ProductItem
import com.belsanix.ivory.core.model.data.iap.ProductResponse
import com.belsanix.ivory.core.ui.base.custom.views.VIPRuleView
import com.showtimeapp.R
import types.ProductItemType
import constants.PurchaseState
import transaction.TransactionStatus
import types.VipType
import deeplink.DeepLinkHandler
import app.events.ActionCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.EmulatorDetector
import app.util.TimeUtils
import app.util.getAppConfig
import app.util.getColorRes
import app.util.getStringRes
import app.util.getUser
import app.util.getUserPermission
import app.util.loadCircularImage
import app.util.logMessage
import app.util.logTabEvent
import app.util.logTrackedEvent
import app.util.openTab
import app.util.parseQueryParams
import app.util.setGone
import app.util.setHtmlText
import app.util.setVisible
import app.injection.startWebActivity
import java.util.Locale

/**
 * activity supplies the toasts, dialogs and bottom sheets. iapEventInfo supplies the filter,
 * video, streamer and sticker IDs and the source used in queries and analytics. Each UI update
 * goes through the optional uiListener, so none of them happen when it is null.
 */
class InAppPurchaseHelper(
    private val activity: BaseActivity<*>,
    private val lifecycleOwner: LifecycleOwner,
    private val iapEventInfo: IAPEventInfo,
    private val uiListener: ProductsView? = null
) : PurchaseListener, ActionCallback {

    /**
     * Created only on first use, so building the helper makes no network object until a fetch,
     * verification or pending-purchase report needs one.
     */
    private val viewModel by lazy { InAppPurchaseNetworkHelper(activity) }
    /**
     * The product most recently chosen for purchase. It stays set after the purchase ends, so
     * logIapEvent and showPurchaseStats describe it. When it is null, logs fall back to 0 or omit
     * the field.
     */
    private var selectedProduct: Product? = null
    /**
     * Counts reconnect attempts made by onBillingNotReady. This class never resets it, so each
     * helper instance reconnects at most twice.
     */
    private var retryCount = 0

    /**
     * The listener is registered before the pending-purchase check is launched, so any
     * onPendingPurchases callback that check produces reaches this instance.
     */
    init {
        logMessage("InAppPurchase", "InAppPurchaseHelper.init")
        BillingClientWrapper.setPurchaseListener(this)
        lifecycleOwner.lifecycleScope.launch {
            logMessage("InAppPurchase", "InAppPurchaseHelper.validatePendingPurchases")
            BillingClientWrapper.validatePendingPurchases()
        }
    }

    /**
     * Fetches one product from the server and hands it to handleProductResult. The result is a
     * pair: first is the product and second is an error message. A null id returns silently, and a
     * failure with no message shows nothing.
     */
    fun purchaseProductById(productId: String?, showPopUp: Boolean?) {
        logMessage(
            "InAppPurchase",
            "InAppPurchaseHelper.purchaseProduct with -> $productId, showPopUp -> $showPopUp"
        )
        productId ?: return
        lifecycleOwner.lifecycleScope.launch {
            val result = viewModel.fetchProduct(productId)
            // A missing product falls through to run, which toasts the error text only when the
            // server supplied one.
            result.first?.let {
                handleProductResult(product = it, showPopUp = showPopUp)
            } ?: run {
                logMessage("InAppPurchase", "InAppPurchaseHelper.handleProductResult -> ${result.second}")
                result.second?.let { error -> activity.showToast(error) }
            }
        }
    }

    /**
     * Keeps only the server products that have a store entry with the same productId, in server
     * order, and groups them. For example, 5 matches give one SPECIAL_PRODUCTS item holding the
     * first 3, then 2 PRODUCT items, so 3 list items in all. 2 matches give a single
     * SPECIAL_PRODUCTS item holding both. setLoading(false) runs after every branch.
     */
    fun processProducts(products: List<Product>, storeProducts: List<ProductDetails>?) {
        logMessage(
            "InAppPurchase",
            "InAppPurchaseHelper.processProducts products -> ${products.size} , storeProducts -> ${storeProducts?.size}"
        )
        if (storeProducts.isNullOrEmpty()) {
            logMessage("InAppPurchase", "InAppPurchaseHelper.showEmptyProducts -> no_products_in_store")
            uiListener?.showEmptyProducts("no_products_in_store")
        } else {
            // mapNotNull drops server products the store does not return. If the store lists a
            // productId twice, firstOrNull uses the first entry.
            val filteredProducts = products.mapNotNull { product ->
                storeProducts.firstOrNull { it.productId == product.productId }?.let { storeProduct ->
                    logMessage("InAppPurchase", Gson().toJson(storeProduct))
                    // apply changes the passed-in Product objects in place, so the caller's list
                    // also carries the price and store details afterwards.
                    product.apply {
                        // Stays null when the store entry has no one-time offer details.
                        formattedPrice = storeProduct.oneTimePurchaseOfferDetails?.formattedPrice
                        skuDetails = storeProduct
                    }
                }
            }
            if (filteredProducts.isNotEmpty()) {
                val productItems = mutableListOf<ProductItem>()
                if (filteredProducts.size > 3) {
                    productItems.add(ProductItem(ProductItemType.SPECIAL_PRODUCTS).apply {
                        this.products = filteredProducts.slice(0..2)
                    })
                    // Because size is above 3, this range always has at least one product.
                    filteredProducts.slice(3..filteredProducts.lastIndex).forEach { product ->
                        productItems.add(ProductItem(ProductItemType.PRODUCT).apply {
                            this.product = product
                        })
                    }
                } else {
                    productItems.add(ProductItem(ProductItemType.SPECIAL_PRODUCTS).apply {
                        // Copies all one to three matches. It is never empty, because this branch
                        // runs only when filteredProducts is not empty.
                        this.products = filteredProducts.slice(0..filteredProducts.lastIndex)
                    })
                }
                logMessage("InAppPurchase", "InAppPurchaseHelper.productsLoaded products -> ${productItems.size}")
                uiListener?.showProducts(ArrayList(productItems))
            } else {
                logMessage("InAppPurchase", "InAppPurchaseHelper.showEmptyProducts -> no_products_matched")
                uiListener?.showEmptyProducts("no_products_matched")
            }
        }
        logMessage("InAppPurchase", "InAppPurchaseHelper.loadingProducts -> false")
        uiListener?.setLoading(false)
    }

    /**
     * Returns the UI to the listing, toasts the cancellation and closes the verification sheet. No
     * analytics event is logged for a cancellation.
     */
    override fun onUserCancelled(purchase: Purchase?, billingResponseCodeName: String) {
        logMessage(
            "InAppPurchase",
            "InAppPurchaseHelper.onUserCancelled -> ${purchase?.orderId} , $billingResponseCodeName"
        )
        uiListener?.showIapState(IapState.PRODUCT_LISTING)
        activity.showToast(activity.getStringRes(R.string.transaction_cancelled))
        showVerifyProgress(false)
    }

    override fun onBillingNotReady() {
        logMessage("InAppPurchase", "InAppPurchaseHelper.onBillingClientNotReady, retryCount -> $retryCount")
        // Reconnects only while app.util.enabled is true and fewer than two retries have been
        // made. The third and later not-ready callbacks are only logged.
        if (app.util.enabled && retryCount < 2) {
            retryCount++
            BillingClientWrapper.startBillingConnection()
        }
    }

    /**
     * This helper is passed as dialogDismissed to the VIP success dialog in showPurchaseStats;
     * this callback shows the retry button.
     */
    override fun onEvent() {
        logMessage("InAppPurchase", "InAppPurchaseHelper.onDialogDismissed")
        uiListener?.showRetryButton()
    }

    override fun onPurchased(purchase: Purchase, billingResponseCodeName: String) {
        logMessage("InAppPurchase", "InAppPurchaseHelper.onProductPurchased -> ${purchase.orderId} , $billingResponseCodeName")
        // The verifying state and progress sheet appear for every callback. Only a PURCHASED state
        // goes on to server verification; for other states nothing more happens here.
        uiListener?.showIapState(IapState.VERIFYING)
        showVerifyProgress(true)
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            handlePurchase(purchase, billingResponseCodeName)
        }
    }

    /**
     * Builds one verification request per purchase and logs one non_consumed_transaction event for
     * each. An empty list makes no network call, and the reply to fetchNonConsumedTransactions is
     * not used here.
     */
    override fun onPendingPurchases(purchasesList: List<Purchase>) {
        logMessage("InAppPurchase", "InAppPurchaseHelper.onPendingPurchases -> ${purchasesList.size}")
        val requests = ArrayList<IAPVerificationRequest>()
        purchasesList.forEach { purchase ->
            requests.add(IAPVerificationRequest(purchase.products[0], purchase.purchaseToken))
            activity.logTrackedEvent("non_consumed_transaction", Property().apply {
                getUser()?.uid?.let { add("user_id", it) }
                getUserPermission().vipType?.let { add("is_user_vip", it) }
                add("android_app_version", "5.6.5")
                add("timestamp_ust", purchase.purchaseTime)
                add("product_id", purchase.products[0])
                add("purchase_token", purchase.purchaseToken)
                purchase.orderId?.let { add("order_id", it) }
                add("is_acknowledged", purchase.isAcknowledged)
                // The raw purchase state is mapped to a readable label through
                // PurchaseState.fromValue.
                add("purchase_state", PurchaseState.fromValue(purchase.purchaseState).label)
            })
        }
        if (requests.isNotEmpty()) {
            lifecycleOwner.lifecycleScope.launch {
                logMessage("InAppPurchase", "InAppPurchaseHelper.iapNonConsumedTransactions -> ${requests.size}")
                viewModel.fetchNonConsumedTransactions(NonConsumedTransactionRequest(requests))
            }
        }
    }

    override fun onPurchaseError(purchase: Purchase?, billingResponseCodeName: String) {
        logMessage(
            "InAppPurchase",
            "InAppPurchaseHelper.onPurchaseError -> ${purchase?.orderId} , $billingResponseCodeName"
        )
        // Builds a FAILURE transaction locally, so the failure flows through the same analytics
        // and dialog path as a failure returned by the server.
        val transaction = IAPTransactionInfo(
            TransactionStatus.FAILURE.value,
            activity.getStringRes(R.string.crosscheck_all_details)
        ).apply {
            this.purchase = purchase
            this.billingResponseCodeName = billingResponseCodeName
        }
        logIapEvent(transaction)
        showVerifyProgress(false)
        // For FAILURE, showPurchaseStats opens the TRANSACTION_FAIL tab and shows the failure
        // dialog with a try-again button.
        showPurchaseStats(transaction)
    }

    /**
     * Turns on loading, queries the server with the filter and the IDs from iapEventInfo, and
     * passes the response on. Metadata is shown before the products are handled, even when the
     * results list is empty. A null response shows product_fetch_failed.
     */
    fun fetchProducts() {
        logMessage("InAppPurchase", "InAppPurchaseHelper.fetchProducts")
        uiListener?.setLoading(true)
        // The filter is written as a query string and then parsed, so it reaches the network
        // helper in the same form as other query parameters.
        val queryParam = parseQueryParams("filter=${iapEventInfo.filter}")

        lifecycleOwner.lifecycleScope.launch {
            val result = viewModel.fetchProducts(
                queryParam,
                iapEventInfo.videoID,
                iapEventInfo.streamerID,
                iapEventInfo.stickerId
            )

            result.first?.metadata?.let {
                logMessage("InAppPurchase", "InAppPurchaseHelper.onProductMetaData")
                uiListener?.showMetaData(it)
            }
            result.first?.let { response ->
                handleProductsResult(response)
            } ?: run {
                logMessage("InAppPurchase", "InAppPurchaseHelper.showEmptyProducts -> product_fetch_failed")
                uiListener?.showIapState(IapState.PRODUCT_LISTING)
                uiListener?.showEmptyProducts("product_fetch_failed")
            }
        }
    }

    /**
     * Closes the verification flow in a fixed order: hide the progress sheet, log the event, show
     * the result, then notify the activity if it implements IapFragment.Callback. A null result
     * returns without touching the UI.
     */
    fun handlePurchaseResult(purchaseResult: IAPTransactionInfo?) {
        logMessage("InAppPurchase", "InAppPurchaseHelper.handlePurchaseResult -> ${purchaseResult?.billingResponseCodeName}")
        purchaseResult ?: return
        showVerifyProgress(false)
        logIapEvent(purchaseResult)
        showPurchaseStats(purchaseResult)
        (activity as? IapFragment.Callback)?.onTransactionComplete(purchaseResult)
    }

    /**
     * Queries the store for just this product before buying. With no store match, it toasts a
     * generic error and leaves selectedProduct unchanged. When showPopUp is true it opens the buy
     * sheet; when false or null it purchases at once.
     */
    fun handleProductResult(product: Product?, showPopUp: Boolean?) {
        logMessage(
            "InAppPurchase",
            "InAppPurchaseHelper.handleProductResult product -> ${product?.productId} showPopUp-> $showPopUp"
        )
        product ?: return
        BillingClientWrapper.setPurchaseListener(this)

        lifecycleOwner.lifecycleScope.launch {
            val storeProducts = BillingClientWrapper.getProductsList(listOf(product))
            val storeProduct = storeProducts?.firstOrNull { it.productId == product.productId }

            product.apply {
                storeProduct?.let {
                    formattedPrice = it.oneTimePurchaseOfferDetails?.formattedPrice
                    skuDetails = it
                } ?: run {
                    activity.showToast(activity.getStringRes(R.string.something_went_wrong))
                    // return@launch leaves only this coroutine, skipping the selectedProduct
                    // assignment and the purchase.
                    return@launch
                }
            }
            selectedProduct = product
            if (showPopUp == true) {
                logMessage("InAppPurchase", "InAppPurchaseHelper.handleProductResult openBuyNowSheet")
                openBuyNowSheet(product)

            } else {
                logMessage("InAppPurchase", "InAppPurchaseHelper.handleProductResult purchaseProduct")
                purchaseProduct(product, false)
            }
        }
    }

    /**
     * Sets selectedProduct before either branch, so the buy sheet's analytics and later event logs
     * describe this product. The buy sheet's buyNow button calls back here with false to start the
     * actual store purchase.
     */
    fun purchaseProduct(product: Product, showPopUp: Boolean) {
        logMessage("InAppPurchase", "InAppPurchaseHelper.purchaseProduct -> ${product.productId}, showPopUp -> $showPopUp")
        selectedProduct = product
        if (showPopUp) openBuyNowSheet(product) else {
            logMessage("InAppPurchase", "InAppPurchaseHelper.BillingClientWrapper.purchaseProduct")
            BillingClientWrapper.setPurchaseListener(this)
            BillingClientWrapper.purchaseProduct(product, activity)
        }
    }

    /**
     * Runs inside fetchProducts' coroutine. The store query runs on the IO dispatcher, and
     * processProducts then resumes on the scope's own dispatcher, where it updates the UI.
     */
    private suspend fun handleProductsResult(productResponse: ProductResponse?) {
        uiListener?.showIapState(IapState.PRODUCT_LISTING)
        val products = productResponse?.results
        logMessage("InAppPurchase", "InAppPurchaseHelper.handleProductsResult -> ${products?.size}")
        // A null response and an empty results list both count as no_products_from_server. No
        // store query is made in that case.
        if (products.isNullOrEmpty()) {
            uiListener?.showEmptyProducts("no_products_from_server")
            logMessage("InAppPurchase", "InAppPurchaseHelper.handleProductsResult showEmptyProducts -> no_products_from_server")
        } else {
            BillingClientWrapper.setPurchaseListener(this)
            val storeProducts = withContext(Dispatchers.IO) {
                BillingClientWrapper.getProductsList(products)
            }
            processProducts(products, storeProducts)
        }
    }

    private fun handlePurchase(purchase: Purchase, billingResponseCodeName: String) {
        logMessage(
            "InAppPurchase",
            "InAppPurchaseHelper.handlePurchase -> ${purchase.orderId} , $billingResponseCodeName"
        )
        // The purchase and its response code travel with the verification request alongside the
        // first product id and token.
        val request = IAPVerificationRequest(purchase.products[0], purchase.purchaseToken).apply {
            this.purchase = purchase
            this.billingResponseCodeName = billingResponseCodeName
        }
        lifecycleOwner.lifecycleScope.launch {
            val result = viewModel.verifyPurchase(request)
            // The result is passed on even when null; handlePurchaseResult then returns at once.
            handlePurchaseResult(result)
        }
    }

    /**
     * Logs one in_app_purchase event that combines the transaction status, selectedProduct
     * details, iapEventInfo IDs and the user's VIP state. The status name is lowercased with
     * Locale.ENGLISH, so the text does not change with the device locale.
     */
    private fun logIapEvent(iapTransactionInfo: IAPTransactionInfo) {
        val status = TransactionStatus.fromValue(iapTransactionInfo.status)
        logMessage("InAppPurchase", "InAppPurchaseHelper.logIAPEvent -> ${status.name}")
        activity.logTrackedEvent(
            "in_app_purchase",
            Property("transaction_status", status.name.lowercase(Locale.ENGLISH)).apply {
                add("source", iapEventInfo.source)
                selectedProduct?.productId?.let { add("product_id", it) }
                if (status == TransactionStatus.SUCCESS) {
                    // The diamond count is added only for SUCCESS; other statuses omit the field.
                    add("diamonds_sourced", selectedProduct?.quantity ?: 0)
                }
                add("bundle_inr_price", selectedProduct?.price ?: 0)
                iapEventInfo.streamerID?.let { add("streamer_id", it) }
                iapEventInfo.videoID?.let { add("video_id", it) }
                iapEventInfo.categoryID?.let { add("category_id", it) }
                iapEventInfo.categoryName?.let { add("category_name", it) }
                iapEventInfo.streamerName?.let { add("streamer_name", it) }
                // The VIP flag comes from selectedProduct, not from the transaction. A null
                // selectedProduct counts as not VIP.
                val isProductVip = selectedProduct?.vipEnabledType == VipType.VIP
                add("is_vip_pack", isProductVip)
                if (isProductVip) {
                    add("vip_duration", selectedProduct?.vipConfig?.vipDaysInSec ?: 0L)
                    add(
                        "vip_expiration_date",
                        TimeUtils.formatEpoch(getUserPermission().vipExpirationTime ?: 0L, "dd MMM yyyy, h:mm a")
                    )
                } else {
                    // Non-VIP packs still send both VIP fields, set to "na", so every event has
                    // the same keys.
                    add("vip_duration", "na")
                    add("vip_expiration_date", "na")
                }
                selectedProduct?.title?.let { add("product_title", it) }
                selectedProduct?.desc?.let { add("description", it) }
                getUserPermission().vipType?.let { add("is_vip", it) }
                iapTransactionInfo.purchase?.orderId?.let { add("order_id", it) }
                iapTransactionInfo.billingResponseCodeName?.let { add("billing_response_code", it) }
            }
        )
    }

    /**
     * Always resets the UI to the listing first. CANCELLED returns silently and CLIENT_ERROR shows
     * only a toast. All other statuses end in a dialog.
     */
    private fun showPurchaseStats(iapTransactionInfo: IAPTransactionInfo) {
        logMessage("InAppPurchase", "InAppPurchaseHelper.showPurchaseStats -> ${TransactionStatus.fromValue(iapTransactionInfo.status)}")
        uiListener?.showIapState(IapState.PRODUCT_LISTING)
        when (iapTransactionInfo.status) {
            TransactionStatus.CANCELLED.value -> return
            TransactionStatus.CLIENT_ERROR.value -> {
                activity.showToast(iapTransactionInfo.message)
                return
            }
        }

        // These defaults describe a pending transaction. SUCCESS and FAILURE overwrite them, while
        // PENDING and any unlisted status keep them.
        var title = activity.getStringRes(R.string.transaction_pending)
        var description: CharSequence = activity.getStringRes(R.string.if_diamond_not_created)
        var primaryBtnText = activity.getStringRes(R.string.okay_caps)
        var topImage = R.drawable.purchase_pending

        when (iapTransactionInfo.status) {
            TransactionStatus.SUCCESS.value -> {
                // Success logs its own tab event, carrying the product and the user's VIP state.
                TabEventData(AnalyticsScreen.TRANSACTION_SUCCESS).apply {
                    productId = selectedProduct?.productId ?: ""
                    productTitle = selectedProduct?.title ?: ""
                    vipPack = selectedProduct?.vipEnabledType == VipType.VIP
                    vipStatus = getUserPermission().vipType
                    vipExpirationDate = if (vipPack == true) {
                        TimeUtils.formatEpoch(getUserPermission().vipExpirationTime ?: 0L, "dd MMM yyyy, h:mm a")
                    } else {
                        "na"
                    }
                    activity.logTabEvent(this)
                }
                title = activity.getStringRes(R.string.transaction_complete)
                // The count string is formatted with the verified amount, or 0 when the
                // transaction has none. The whole of it is bolded, and added_successfully is then
                // appended as plain text.
                val spanStyle = String.format(
                    activity.getStringRes(R.string.count_diamonds),
                    iapTransactionInfo.transaction?.amount ?: 0L
                )
                val spannableCount = SpannableString(spanStyle).apply {
                    // The span runs from 0 to the string's full length, so every character of the
                    // count text is bold.
                    setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, length, 0)
                }

                description = TextUtils.concat(
                    spannableCount,
                    activity.getStringRes(R.string.added_successfully)
                )
                primaryBtnText = activity.getStringRes(R.string.okay_caps)
                uiListener?.showError()
                topImage = R.drawable.purchase_success_new
            }
            TransactionStatus.FAILURE.value -> {
                activity.openTab(AnalyticsScreen.TRANSACTION_FAIL)
                title = activity.getStringRes(R.string.transaction_failed)
                description = activity.getStringRes(R.string.crosscheck_details)
                primaryBtnText = activity.getStringRes(R.string.try_again)

                topImage = R.drawable.purchase_error_new
            }
            // Pending only opens its tab; the dialog keeps the pending defaults set above.
            TransactionStatus.PENDING.value -> {
                activity.openTab(AnalyticsScreen.TRANSACTION_PENDING)
            }
        }
        // The VIP dialog needs SUCCESS, isVipPack and non-null successPopupData. When the popup
        // data is null, the let does nothing and no dialog is shown at all, because the else
        // branch is not taken.
        if (iapTransactionInfo.status == TransactionStatus.SUCCESS.value && iapTransactionInfo.isVipPack) {
            iapTransactionInfo.successPopupData?.let { popupData ->
                activity.showPurchaseVipDialog(
                    title = "Congratulations!",
                    successPopupData = popupData,
                    dialogDismissed = this,
                    cancellable = true
                ){
                    // The dialog's action opens the deeplink supplied by the server in the popup
                    // data.
                    openDeeplink(popupData.deeplink)
                }
            }
        } else {
            activity.showDialog(title, description, primaryBtnText, topImage, true)
        }
    }

    /**
     * Passes the parsed deeplink to a new DeepLinkHandler bound to the activity.
     */
    private fun openDeeplink(deepLink: String?) {
        logMessage("InAppPurchase", "InAppPurchaseHelper.openDeeplink -> $deepLink")
        DeepLinkHandler(activity).handleDeepLink(Uri.parse(deepLink))
    }

    private fun showVerifyProgress(show: Boolean) {
        logMessage("InAppPurchase", "InAppPurchaseHelper.showVerifyProgress show -> $show")
        // Makes no sheet change while the activity is finishing, so neither showing nor hiding
        // happens then.
        if (activity.isFinishing) return
        logMessage("InAppPurchase", "InAppPurchaseHelper.showVerifyProgress purchaseInProgress -> $show" )
        if (show && !activity.isFinishing) {
            // Any open bottom sheet is dismissed first, so the progress sheet replaces it rather
            // than stacking on top.
            activity.dismissBottomSheet()
            val inflater = LayoutInflater.from(activity)
            val dialogView = inflater.inflate(
                R.layout.layout_bottom_sheet_progress, activity.binding.root as ViewGroup, false
            )
            dialogView.findViewById<TextView>(R.id.progressTitle).apply {
                text = activity.getStringRes(R.string.payment_processing)
            }
            dialogView.findViewById<TextView>(R.id.progressMessage).apply {
                // The do-not-leave text is fully bolded, and the verifying text is then appended
                // unstyled.
                val spannableString = SpannableString(activity.getStringRes(R.string.do_not_leave_this_screen)).apply {
                    setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, length, 0)
                }
                val description = TextUtils.concat(
                    spannableString,
                    activity.getStringRes(R.string.verifying_your_payment_status)
                )
                text = description
            }
            activity.showBottomSheet(dialogView)
            // The pivot at 0.5 of the view's own width and height makes the icon spin around its
            // centre: one full turn every 1200 ms, at constant speed, with no end.
            val rotate = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 1200
                fillAfter = true
                interpolator = LinearInterpolator()
                repeatCount = Animation.INFINITE
            }
            // The animation starts on the view inside the sheet after the sheet is shown.
            dialogView.findViewById<AppCompatImageView>(R.id.ivProgress).startAnimation(rotate)
        } else {
            activity.dismissBottomSheet()
        }
    }

    /**
     * Builds and shows the confirmation sheet for a product. The root is passed only for layout
     * parameters, with attachToRoot false, because showBottomSheet displays the view. VIP
     * description and benefits appear only for VIP products. Buy starts the store purchase through
     * purchaseProduct.
     */
    private fun openBuyNowSheet(product: Product) {
        logMessage("InAppPurchase", "InAppPurchaseHelper.openBuyNowSheet")
        val inflater = LayoutInflater.from(activity)
        val dialogView =
            inflater.inflate(R.layout.layout_bottom_sheet_iap, activity.binding.root as ViewGroup, false)
        dialogView.apply {
            findViewById<ImageView>(R.id.buyProductIcon).loadCircularImage(product.icon)
            // Fills the buy text with the product's quantity and its store-formatted price, which
            // may be null if no store price was set.
            val diamondPriceText = String.format(
                activity.getStringRes(R.string.you_are_buying_diamonds),
                product.quantity,
                product.formattedPrice
            )
            findViewById<TextView>(R.id.buyPriceAndQuantity).text = diamondPriceText
            findViewById<Button>(R.id.buyNow).setOnClickListener {
                purchaseProduct(product, false)
                activity.dismissBottomSheet()
            }
            findViewById<TextView>(R.id.cancelBuy).setOnClickListener {
                activity.dismissBottomSheet()
            }
            if (product.vipEnabledType == VipType.VIP) {
                val vipConfig = product.vipConfig
                findViewById<TextView>(R.id.vipMembership).apply {
                    setVisible()
                    setHtmlText(vipConfig?.vipDescription)
                }
                findViewById<View>(R.id.rlVipBenefits).apply {
                    setVisible()

                    // The benefits list is filled only when the VIP config has benefits; otherwise
                    // the section is shown empty.
                    vipConfig?.vipBenefits?.let {
                        dialogView.findViewById<VIPRuleView>(R.id.vipBenefitsList).setRules(it)
                    }
                }
            } else {
                findViewById<View>(R.id.vipMembership).setGone()
                findViewById<View>(R.id.rlVipBenefits).setGone()
            }

            findViewById<TextView>(R.id.tncText).apply {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append(
                    activity.getStringRes(R.string.by_continuing_you_agree_to)
                )
                val foregroundColorSpan = ForegroundColorSpan(activity.getColorRes(R.color.colorAccent))
                // startIndex and startClickIndex both equal the length after the first append, so
                // the colour and click spans cover the same range: the terms text.
                val startIndex = spannableStringBuilder.length

                val clickSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        activity.logTabEvent(TabEventData(AnalyticsScreen.PRODUCT_STORE))
                        activity.dismissBottomSheet()
                        activity.startWebActivity(
                            activity.getStringRes(R.string.terms_and_conditions),
                            getAppConfig().url.tnc
                        )
                    }
                }
                var startClickIndex = spannableStringBuilder.length

                spannableStringBuilder.append(
                    activity.getStringRes(R.string.terms_and_conditions_no_full_stop)
                )
                // With SPAN_INCLUSIVE_EXCLUSIVE, text appended at the end is not included, so the
                // full stop added below stays uncoloured and cannot be tapped.
                spannableStringBuilder.setSpan(
                    clickSpan,
                    startClickIndex,
                    spannableStringBuilder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.setSpan(
                    foregroundColorSpan,
                    startIndex,
                    spannableStringBuilder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.append(activity.getStringRes(R.string.full_stop))
                val spanned = SpannedString(spannableStringBuilder)
                text = spanned
                // LinkMovementMethod is needed for the ClickableSpan to receive taps.
                movementMethod = LinkMovementMethod.getInstance()
            }

            // Reads selectedProduct, which both callers, purchaseProduct and handleProductResult,
            // set to this product before calling this method.
            TabEventData(AnalyticsScreen.CONFIRM_BUY).apply {
                productId = selectedProduct?.productId
                productTitle = selectedProduct?.title
                vipPack = selectedProduct?.vipEnabledType == VipType.VIP
                vipStatus = getUserPermission().vipType
                vipDuration = selectedProduct?.vipConfig?.vipDaysInSec
                activity.logTabEvent(this)
            }

            // Focuses the scroll view and scrolls it to the top, so the sheet always opens at its
            // start.
            findViewById<ScrollView>(R.id.iapScrollView).apply {
                requestFocus()
                requestFocus(
                    View.FOCUS_UP
                )
                scrollTo(0, 0)
            }
        }

        activity.showBottomSheet(dialogView)
    }

    companion object

}
