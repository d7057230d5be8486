/*
 * Shows an in-app-purchase transaction screen: a tabbed pager with two IapTransactionFragment
 * pages, DEBIT then CREDIT, above the diamond balance from IapWalletViewModel. Each wallet
 * emission updates the balance text and also sends the gold and diamond counts to EventHelper as
 * profile properties.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import analytics.TransactionType
import androidx.activity.viewModels
import app.adapters.FlowPagerAdapter
import app.base.PageChangeListener
import app.home2.IapTransactionFragment
import app.injection.InjectedIAPTransactionActivity
import app.iap.IapWalletViewModel
import app.util.EventHelper
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.wallet.Wallet
import com.belsanix.ivory.databinding.ActivityIapTransactionBinding

class IAPTransactionActivity : InjectedIAPTransactionActivity<ActivityIapTransactionBinding>(ActivityIapTransactionBinding::bind) {

    override fun getLayoutResId(): Int = R.layout.activity_iap_transaction

    /**
     * Null until onBindingCreated builds it; the page-change listener below takes it with !!, so
     * the adapter must be assigned before that listener is created.
     */
    private var pagerAdapter: FlowPagerAdapter? = null
    private lateinit var pageChangeListener: PageChangeListener

    private val walletViewModel by viewModels<IapWalletViewModel>()

    @SuppressLint("SetTextI18n")
    override fun onBindingCreated() {
        binding.backButton.setOnClickListener { onBackPressed() }

        // List order fixes tab order: index 0 is the DEBIT page and index 1 the CREDIT page, and
        // the later currentItem = 0 selects DEBIT.
        val pages = arrayListOf(
            IapTransactionFragment.newInstance(TransactionType.DEBIT),
            IapTransactionFragment.newInstance(TransactionType.CREDIT)
        )

        // Adapter
        pagerAdapter = FlowPagerAdapter(pages, supportFragmentManager)
        binding.pager.adapter = pagerAdapter

        // Change listener
        pageChangeListener = PageChangeListener(pagerAdapter!!)
        binding.pager.addOnPageChangeListener(pageChangeListener)

        // Other stuff
        binding.pager.offscreenPageLimit = 2
        // Tabs are generated from the pager's current adapter, so this call has to come after the
        // adapter is set.
        binding.tabLayout.setupWithViewPager(binding.pager)
        binding.pager.currentItem = 0

        // Observed with the activity as lifecycle owner, so updates arrive only while it is
        // active; a missing selfWallet shows 0 rather than leaving the text unchanged.
        walletViewModel.wallet.observe(this) {
            binding.diamondValue.text = (it.selfWallet?.diamond ?: 0L).toString()
            trackWalletBalances(it)
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    /**
     * A null selfWallet reports both balances as 0L, so the profile properties always receive
     * numbers rather than nulls.
     */
    private fun trackWalletBalances(wallet: Wallet) {
        val props = HashMap<String, Any?>()
        props["wallet_gold"] = wallet.selfWallet?.gold ?: 0L
        props["wallet_diamond"] = wallet.selfWallet?.diamond ?: 0L
        EventHelper.setProfileProperties(this, props)
    }
}
