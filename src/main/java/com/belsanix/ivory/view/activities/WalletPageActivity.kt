/*
 * Hosts the wallet screen. It always shows WalletFragment in walletContainer first, then uses the
 * page id passed to start to either launch RewardsHistoryActivity or overlay an IapFragment in
 * iapContainer. The overlay also opens whenever walletViewModel.refreshRequested emits. It reports
 * back through onPurchaseRequested, which hides the overlay, reloads the wallet and reopens the
 * wallet fragment. On back, a visible overlay first gets a chance to consume the press, then is
 * closed; only without an overlay does the activity itself handle back.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import app.binding.WalletBinding
import app.home2.IapFragment
import app.home2.WalletFragment
import app.injection.BaseWalletPageActivity
import app.injection.startWebActivity
import app.util.AppLogger
import app.util.DeepLinkType
import app.util.RemoteConfig
import app.util.getAppConfig
import app.util.isVisible
import app.util.setGone
import app.util.setVisible
import wallet.viewmodel.WalletViewModel

class WalletPageActivity : BaseWalletPageActivity<WalletBinding>(WalletBinding::bind),
    IapFragment.IapTransactionListener {

    companion object {
        fun start(context: Context, pageId: DeepLinkType? = null) {
            val intent = Intent(context, WalletPageActivity::class.java)
            // When pageId is null, the page value put here is also null.
            intent.putExtra("page_Id_key", pageId?.value)
            if (context is PlayerActivity) {
                // When launched from PlayerActivity, the intent's flags are set to
                // FLAG_ACTIVITY_NEW_TASK, replacing any flags already set.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private var iapFragment: IapFragment? = null
    private val walletViewModel: WalletViewModel by viewModels()

    private val redeemEnabled: Boolean by lazy {
        // Read once, on first access, so this activity instance keeps that value even if the
        // remote setting changes later.
        RemoteConfig.isWalletRewardEnabled
    }

    private val billingManagerLazy: WalletFragment by lazy {
        // One WalletFragment per activity; every openFragment call reuses this same instance.
        WalletFragment.newInstance()
    }

    override fun getLayoutResId(): Int = R.layout.activity_wallet_page

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onBindingCreated() {
        bindViews()
        // -1 is the fallback when no page id was passed. The wallet fragment is opened before
        // either branch, so it sits beneath the rewards screen or the overlay.
        val screenId = intent.getIntExtra("page_Id_key", -1)
        openFragment(getBillingManager())
        if (screenId == DeepLinkType.REDEEM_REWARDS.value && isRedeemEnabled()) {
            openRewardsHistory()
        } else if (screenId == DeepLinkType.DIAMOND_STORE.value && getAppConfig().flags.diamondStickerEnabled) {
            showIapFragment()
        }
    }

    private fun bindViews() {
        binding.walletBackButton.setOnClickListener { onBackClicked(it) }
        binding.walletHelp.setOnClickListener { onFaqClicked(it) }
        walletViewModel.refreshRequested.observe(this) {
            showIapFragment()
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onFaqClicked(view: View) {
        startWebActivity("Wallet", getAppConfig().url.walletFaq)
    }

    fun isRedeemEnabled(): Boolean {
        return redeemEnabled
    }

    fun getBillingManager(): WalletFragment {
        return billingManagerLazy
    }

    fun openRewardsHistory() {
        val intent = Intent(this, RewardsHistoryActivity::class.java)
        startActivity(intent)
    }

    override fun onPurchaseRequested(isPurchased: Boolean) {
        // Posting to the main looper defers the removal until after this callback returns. The
        // later refresh post runs after it, in posting order.
        Handler(Looper.getMainLooper()).post {
            removeIapFragment()
        }
        dismissBottomSheet()
        binding.iapContainer.setGone()
        walletViewModel.loadWallet()
        Handler(Looper.getMainLooper()).post {
            refreshWallet()
        }
    }

    private fun removeIapFragment() {
        iapFragment?.let {
            supportFragmentManager
                .beginTransaction()
                .remove(it)
                .commit()
        }
    }

    /** Hides the other fragments, so the one shown in [containerId] is the current one. */
    private fun setCurrentFragment(fragment: androidx.fragment.app.Fragment?, containerId: Int) {
        // A null fragment leaves the fragment manager untouched.
        fragment ?: return
        supportFragmentManager.beginTransaction().apply {
            // Every other attached fragment, in any container, is hidden in a single transaction.
            supportFragmentManager.fragments.filter { it != fragment }.forEach { hide(it) }
        }.commit()
    }

    private fun refreshWallet() {
        openFragment(getBillingManager())
    }

    private fun showIapFragment() {
        val adDiamond = 1
        binding.iapContainer.setVisible()
        AppLogger.logDebug("Billing_Library", "adding IAP Fragment")
        // Each call creates a fresh IapFragment, and replace swaps out whatever fragment
        // iapContainer held before.
        iapFragment = IapFragment.newInstance(adDiamond, IAPEventInfo("wallet"))
        iapFragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.iapContainer, it)
                .commit()
        }
        setCurrentFragment(iapFragment, R.id.iapContainer)
        iapFragment?.setTransactionListener(this)
    }

    override fun onBackPressed() {
        // A visible overlay gets the first chance to consume back. If it declines, the overlay is
        // hidden and the wallet fragment is reopened without leaving the activity.
        if (binding.iapContainer.isVisible) {
            if (iapFragment?.onBackPressed() == true) return
            binding.iapContainer.setGone()
            openFragment(getBillingManager())
            return
        }
        super.onBackPressed()
    }

    override fun getFragmentContainerId(): Int = R.id.walletContainer
}
