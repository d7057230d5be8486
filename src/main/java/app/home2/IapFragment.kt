/*
 * Runs the product store screen: it lists purchasable products, shows the wallet's diamond balance
 * and an optional banner, and decides what a back press does. onViewCreated reads displayType and
 * event info from the arguments, builds an InAppPurchaseHelper with this fragment as its
 * ProductsView, and fetches products. The same fetch runs again on every resume and on retry. The
 * helper calls back into showMetaData, showProducts, setLoading, showEmptyProducts, showIapState
 * and showError. autoSelectPosition is set by showMetaData and read by showProducts, so the
 * metadata must arrive first for the highlight to apply.
 */
package app.home2

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.adapters.ProductAdapter
import analytics.AnalyticsScreen
import analytics.TabEventData
import deeplink.DeepLinkHandler
import iap2.IapState
import iap2.InAppPurchaseHelper
import iap2.ProductsView
import app.util.DebugConfig
import app.util.EventHelper
import app.util.formatLong
import app.util.getWallet
import app.util.loadImage
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.showToastOnActivity
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import com.belsanix.ivory.core.model.data.iap.IAPTransactionInfo
import com.belsanix.ivory.core.model.data.iap.Product
import com.belsanix.ivory.core.model.data.iap.ProductItem
import com.belsanix.ivory.core.model.data.iap.ProductResponse
import app.binding.FragmentIapBinding
import com.belsanix.ivory.view.activities.HomeActivity
import com.belsanix.ivory.view.activities.PlayerActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IapFragment :
    BaseBindingFragment<FragmentIapBinding>(FragmentIapBinding::inflate),
    ProductAdapter.ProductClickListener,
    ProductsView {
    /**
     * Set to true only in showError, and reported to the listener when the user leaves through the
     * back button or a back press while listing.
     */
    var productPurchased = false
    /**
     * Written only by showIapState; onBackPressed reads it to decide whether a press is swallowed.
     */
    var iapState: IapState = IapState.PRODUCT_LISTING

    /**
     * Returns true when the press is consumed. Order matters: during verification the press is
     * swallowed before any sheet or modal is dismissed. In states other than listing, with no
     * sheet or modal open, it returns false so the caller handles the press.
     */
    fun onBackPressed(): Boolean {
        return when {
            iapState == IapState.VERIFYING -> {
                // 🔒 Lock user during verification
                true
            }

            hostActivity?.isBottomSheetVisible() == true -> {
                hostActivity?.dismissBottomSheet()
                true
            }

            hostActivity?.isModalShowing() == true -> {
                hostActivity?.dismissModal()
                true
            }

            iapState == IapState.PRODUCT_LISTING -> {
                listener?.onPurchaseRequested(productPurchased)
                true
            }

            else -> false
        }
    }

    /**
     * Stays null when hostActivity is null at view creation, and then every presenter call is
     * skipped through the safe calls.
     */
    private var presenter: InAppPurchaseHelper? = null

    interface IapTransactionListener {
        fun onPurchaseRequested(isPurchased: Boolean)
    }

    /** A host that hears the store's rewarded-video state and the outcome of each purchase. */
    interface Callback {
        fun onProtectionChanged(isProtected: Boolean)

        fun onRewardedAdCompleted()

        fun onRewardedAdSkipped()

        fun onRewardedAdAvailabilityChanged(isCompleted: Boolean)

        fun getRewardedAdPlacement(): String

        fun onTransactionComplete(iapTransactionInfo: IAPTransactionInfo)
    }

    /**
     * Drops the Boolean, so callers of this method cannot tell whether the press was consumed.
     */
    fun handleBackPress() {
        onBackPressed()
    }

    /**
     * If setTransactionListener is never called, the back button and the listing-state back press
     * do nothing.
     */
    private var listener: IapTransactionListener? = null

    companion object {
        /** Shows the transaction's message and hands on whether it was credited, with its status. */
        fun handleTransaction(activity: Activity, info: IAPTransactionInfo, onResult: (Pair<Boolean, Int>) -> Unit) {
            if (info.message.isNotBlank()) Toast.makeText(activity, info.message, Toast.LENGTH_SHORT).show()
            // The first value is true whenever a transaction object is present, whatever the
            // status holds.
            onResult(Pair(info.transaction != null, info.status))
        }

        /**
         * The keys here must match the ones read back in onViewCreated.
         */
        fun newInstance(displayType: Int, iapEventInfo: IAPEventInfo?): IapFragment =
            IapFragment().apply {
                arguments =
                    Bundle().apply {
                        putInt("displayType", displayType)
                        putParcelable("iapEventInfo", iapEventInfo)
                    }
            }
    }

    /**
     * -1 means no product to highlight. Values 0 to 2 point inside the first row, and larger
     * values point to later rows.
     */
    private var autoSelectPosition: Int = -1

    override fun onProductClick(
        product: Product,
        vPos: Int,
        hPos: Int,
    ) {
        // The vertical and horizontal positions are ignored; only the product is passed on.
        presenter?.purchaseProduct(product, showPopUp = true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when there
        // are no arguments at all.
        val displayType = arguments?.getInt("displayType") ?: 1
        val iapEventInfo =
            arguments?.let {
                // API 33 and above use the typed lookup. Older versions cast the untyped result,
                // so a value of another type becomes null and falls back to the "wallet" source.
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getParcelable("iapEventInfo", IAPEventInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable<Parcelable>("iapEventInfo") as? IAPEventInfo
                }
            } ?: IAPEventInfo("wallet")
        presenter = hostActivity?.let { InAppPurchaseHelper(it, viewLifecycleOwner, iapEventInfo, this) }
        EventHelper.openTabInfoFromFragment(
            this,
            TabEventData(AnalyticsScreen.PRODUCT_STORE).apply {
                via = iapEventInfo.source
            },
        )
        applyDisplayType(displayType)
        setupBackButton()

        // onResume fetches as well, so the first display of the screen triggers two fetches.
        presenter?.fetchProducts()
    }

    /**
     * Type 3 hides the back button, and only type 1 shows the marquee. For example, type 2 shows
     * the back button without the marquee.
     */
    fun applyDisplayType(displayType: Int) {
        requireBinding.iapBackButton.setVisibleOrGone(
            displayType != 3,
        )
        requireBinding.latestPurchasesMarque.setVisibleOrGone(
            displayType == 1,
        )
        requireBinding.latestPurchasesMarque.apply {
            isSelected = true // Required to trigger marquee
            isSingleLine = true // Ensure text scrolls horizontally
        }
        // Without a wallet, the balance text keeps whatever it showed before.
        getWallet()?.selfWallet?.let {
            requireBinding.iapDiamondValue.text = it.diamond.formatLong()
        }
    }

    override fun onResume() {
        super.onResume()
        getWallet()?.selfWallet?.let {
            requireBinding.iapDiamondValue.text = it.diamond.formatLong()
        }
        presenter?.fetchProducts()
    }

    private fun openDeepLink(deepLink: String) {
        if (activity == null) return
        DeepLinkHandler(requireContext()).handleDeepLink(Uri.parse(deepLink))
    }

    private fun onBannerClick(
        model: ProductResponse.IAPBannerModel,
        view: View,
    ) {
        // Reached only through the listener that showBanner attaches when the deeplink is
        // non-empty.
        openDeepLink(model.deeplink!!)
    }

    fun showBanner(bannerData: ProductResponse.IAPBannerModel?) {
        if (bannerData != null) {
            requireBinding.iapBanner.setVisible()
            requireBinding.iapBanner.loadImage(requireContext(), bannerData.image)
            if (!bannerData.deeplink.isNullOrEmpty()) {
                requireBinding.iapBanner.setOnClickListener { onBannerClick(bannerData, it) }
            }
        } else {
            requireBinding.iapBanner.setGone()
        }
    }

    private fun setupBackButton() {
        requireBinding.iapBackButton.setOnClickListener { onBackClick(it) }
    }

    fun setTransactionListener(iapTransactionListener: IapTransactionListener) {
        this.listener = iapTransactionListener
    }

    private fun onBackClick(view: View) {
        listener?.onPurchaseRequested(productPurchased)
    }

    override fun showProducts(products: ArrayList<ProductItem>) {
        // ✅ Highlight the recommended product if available

        try {
            // Positions 0 to 2 flag an entry in the first item's nested list. Higher positions
            // flag row position minus 2, so 5 flags products[3]. Index errors are swallowed and
            // printed only in debug mode.
            if (autoSelectPosition > -1) {
                if (autoSelectPosition > 2) {
                    products[autoSelectPosition - 2].product?.autoSelect = true
                } else {
                    products[0].products?.get(autoSelectPosition)?.autoSelect = true
                }
            }
        } catch (e: Exception) {
            if (DebugConfig.isDebugMode) e.printStackTrace()
        }

        // The highlight flags are already set on the list before this check, even when the view is
        // gone.
        if (!isBindingAvailable()) return // ✅ Prevents crash if fragment is detached

        // ✅ Update Product List
        requireBinding.productsView.setVisible()
        requireBinding.productRV.adapter = ProductAdapter(products, this)

        // ✅ Scroll to recommended product if available
        requireBinding.productRV.post { scrollToAutoSelect() }
    }

    private fun scrollToAutoSelect() {
        // Uses the same offset as showProducts. Positions up to 2 sit in the first row, so no
        // scroll is needed.
        if (autoSelectPosition > 2) {
            if (isBindingAvailable()) {
                requireBinding.productRV.scrollToPosition(autoSelectPosition - 2)
            }
        }
    }

    override fun showEmptyProducts(
        reason: String,
        message: String?,
    ) {
        // Hides both the spinner and the list so that only the empty state shows.
        if (!isBindingAvailable()) return
        requireBinding.emptyDiamondView.setVisible()
        requireBinding.diamondLoadingView.setGone()
        requireBinding.productsView.setGone()
        message?.let { showToastOnActivity(it) }
    }

    override fun showIapState(iapState: IapState) {
        this.iapState = iapState
    }

    override fun showMetaData(metaData: ProductResponse.IAPMetData) {
        showBanner(metaData.banner)
        // A null position becomes -1, which clears any earlier highlight for the next
        // showProducts.
        this.autoSelectPosition = metaData.autoSelectPosition ?: -1
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    /**
     * Marks a purchase as made, so leaving reports true. After one second the player's stream data
     * is reloaded when the host is PlayerActivity, and the balance is refreshed at once.
     */
    override fun showError() {
        productPurchased = true
        // delay for 1 second
        lifecycleScope.launch {
            delay(1000)
            (activity as? PlayerActivity)?.loadStreamUserData()
        }
        getWallet()?.selfWallet?.let {
            requireBinding.iapDiamondValue.text = it.diamond.formatLong()
        }
        (activity as? HomeActivity)?.updateWalletBalance()
    }

    /**
     * The list and the spinner are shown in turn, and the empty view is always hidden.
     */
    override fun setLoading(loading: Boolean) {
        if (!isBindingAvailable()) return
        requireBinding.diamondLoadingView.setVisibleOrGone(loading)
        requireBinding.emptyDiamondView.setGone()
        requireBinding.productsView.setVisibleOrGone(!loading)
    }

    override fun showRetryButton() {
        // Retrying just repeats the product fetch through the helper.
        presenter?.fetchProducts()
    }
}
