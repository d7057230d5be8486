/*
 * Shows the user's wallet screen: a diamond balance, a list of wallet entries, an optional
 * announcement banner and, when a remote DM flag is on, a preview of up to four gift transactions.
 * On view creation it wires click and swipe listeners, subscribes to the activity-scoped
 * WalletViewModel's wallet and gift-transaction LiveData, binds adapters and then asks the view
 * model to load data. Transaction pages arriving through the observer accumulate in a local list,
 * and a flag in each page decides whether that list is reset first. Clicking a transaction records
 * its position and starts a repeating timer that recomputes remaining time and expiry status for
 * the recorded positions.
 */
package app.home2

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsScreen
import analytics.TabEventData
import app.adapters.GiftTransactionAdapter
import app.adapters.WalletAdapter
import app.binding.WalletBinding2
import app.enums.CallerType
import transaction.TransactionStatus
import app.listeners.EndOfListCallback
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.getWallet
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.dm.GiftTransaction
import com.belsanix.ivory.core.model.data.wallet.WalletList
import com.belsanix.ivory.view.activities.DMActivity
import com.belsanix.ivory.view.activities.GiftTransactionsActivity
import deeplink.DeepLinkHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wallet.viewmodel.WalletViewModel

class WalletFragment :
    BaseFragment<WalletBinding2>(WalletBinding2::inflate),
    WalletAdapter.WalletClickListener,
    GiftTransactionAdapter.OnGiftTransactionListener,
    EndOfListCallback {

    companion object {
        fun newInstance(): WalletFragment {
            return WalletFragment()
        }
    }

    private lateinit var transactionAdapter: GiftTransactionAdapter
    /**
     * Layout positions reported by onItemClicked; the expiry timer updates only these indices of
     * transactions, and a reset page clears them.
     */
    private val pendingPositions = ArrayList<Int>()
    /**
     * Every gift transaction received since the last reset page, in arrival order; the adapter is
     * only given the first four.
     */
    private val transactions: ArrayList<GiftTransaction> = ArrayList()

    /**
     * Scoped to the host activity, so other fragments of the same activity share this wallet
     * state.
     */
    private val viewModel: WalletViewModel by activityViewModels()

    private val pageConfig by lazy {
        RemoteConfig.walletTaskCenterConfigs.walletPageConfig
    }

    private val walletLists = WalletList.getList()

    private val walletListAdapter: WalletAdapter by lazy {
        WalletAdapter(walletLists, this)
    }

    /**
     * Read once per fragment instance; only an isDmEnabled of exactly true enables DM, so null
     * counts as off.
     */
    private val dmEnabled: Boolean by lazy {
        RemoteConfig.getDmConfig().isDmEnabled == true
    }

    /**
     * LiveData dispatches to an observer only once the view lifecycle is started, so
     * transactionAdapter from setupViews exists before the gift observer reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeData()
        setupViews()
        refreshWallet()
    }

    private fun setupListeners() {
        binding.swipeLayout.setOnRefreshListener { onRefresh() }
        binding.buyDiamondsCta.setOnClickListener { onStoreClick(it) }
        binding.announcementLayout.setOnClickListener { onAnnouncementClick(it) }
        binding.viewTransactions.setOnClickListener { onGiftHistoryClick(it) }
    }

    private fun onRefresh() {
        // The spinner stays on until a gift page with the reset flag arrives or, with DM off,
        // until a wallet update arrives through updateRefreshing.
        binding.swipeLayout.isRefreshing = true
        viewModel.loadWallet()
        if (isDmEnabled()) {
            viewModel.refreshGiftTransactions()
        }
    }

    private fun onStoreClick(view: View) {
        viewModel.requestRefresh()
    }

    private fun onAnnouncementClick(view: View) {
        // Does nothing when there is no page config or no announcement deeplink.
        pageConfig?.let {
            it.announcementDeeplink?.let { deepLink ->
                EventHelper.getTabInfo()?.clickSource = "banner_in_wallet"
                // The analytics tab info is tagged before navigation so the handled deeplink is
                // attributed to the wallet banner.
                EventHelper.getTabInfo()?.tabName = "banner"
                DeepLinkHandler(requireContext()).handleUri(Uri.parse(deepLink))
            }
        }
    }

    private fun onGiftHistoryClick(view: View) {
        GiftTransactionsActivity.start(requireContext())
    }

    private fun observeData() {
        viewModel.walletLiveData.observe(viewLifecycleOwner) {
            updateRefreshing()
            updateDiamondCount()

            // Publishes balances as profile properties; a missing wallet or field is reported as
            // 0.
            hashMapOf<String, Any?>(
                "wallet_gold" to (it?.selfWallet?.gold ?: 0L),
                "wallet_diamond" to (it?.selfWallet?.diamond ?: 0L)
            ).also {
                EventHelper.setProfileProperties(requireContext(), it)
            }
        }
        viewModel.giftTransactionsLiveData.observe(viewLifecycleOwner, {
            // Pages are ignored when DM is off, because transactionAdapter is only created when DM
            // is on.
            if (!isDmEnabled()) return@observe

            // it.second marks a fresh start: the local list and recorded positions are dropped and
            // a new adapter replaces the old one, so the view starts from an empty adapter.
            if (it.second) {
                transactions.clear()
                pendingPositions.clear()
                binding.swipeLayout.isRefreshing = false
                transactionAdapter = GiftTransactionAdapter(this, this)
                binding.giftTransactionsRV.adapter = transactionAdapter
            }
            transactions.addAll(it.first)
            // Submits a new list holding at most four entries; for example, after two pages of
            // three items the list holds six but four rows show.
            transactionAdapter.submitList(transactions.take(4).toMutableList())
            binding.transactionLayout.setVisibleOrGone(transactions.isNotEmpty())
        })
    }

    private fun setupViews() {
        updateTransactionVisibility()

        if (isDmEnabled()) {
            transactionAdapter = GiftTransactionAdapter(this, this)
            binding.giftTransactionsRV.adapter = transactionAdapter
        }

        binding.walletRV.adapter = walletListAdapter
        binding.announcementLayout.setVisibleOrGone(pageConfig?.showAnnouncement == true)
        binding.announcementBanner.text = pageConfig?.announcementText
        // Posted so the marquee, started by selecting the TextView, begins after layout;
        // startAnnouncementMarquee returns early if the fragment was detached in the meantime.
        binding.announcementBanner.post { startAnnouncementMarquee() }
    }

    private fun startAnnouncementMarquee() {
        if (!isAdded) return
        binding.announcementBanner.isSelected = true
    }

    private fun isDmEnabled() = dmEnabled

    // Every 60 seconds, refreshes the remaining time of clicked transactions and marks expired pending ones.
    private fun scheduleExpiryTimer() {
        // Only one timer runs per tag, so further clicks just add positions to the existing
        // timer's work.
        if (tagJobs["wallet_fragment_pending_timer"]?.isActive == true) return

        forEverySeconds(
            60,
            "wallet_fragment_pending_timer"
        ) {
            // The snapshot is taken before launching, and the loop runs on the main thread, so it
            // never overlaps the observer's changes to the list.
            val transactionsCopy = transactions.toMutableList()
            lifecycleScope.launch {
                withContext(Dispatchers.Main.immediate) {
                    for (i in pendingPositions) {
                        val transaction = transactionsCopy[i].copy().apply {
                            remainingTimeText = transactionsCopy[i]
                                .remainingTime()
                                .toString()

                            // A pending transaction with no expiryTime counts as 0 and is marked
                            // expired; with expiryTime 1000 and a current time of 2000 it also
                            // becomes EXPIRED.
                            if (status == TransactionStatus.PENDING.value &&
                                (expiryTime ?: 0L) < System.currentTimeMillis()
                            ) {
                                status = TransactionStatus.EXPIRED.value
                            }
                        }
                        // Written to both the snapshot and the live list, so later page appends
                        // keep the updated entries.
                        transactionsCopy[i] = transaction
                        transactions[i] = transaction
                    }
                }
                // Submits the first four entries of the updated snapshot, matching the observer's
                // cap.
                transactionAdapter.submitList(transactionsCopy.take(4).toMutableList())
            }
        }
    }

    private fun updateRefreshing() {
        if (!isDmEnabled()) {
            binding.swipeLayout.isRefreshing = false
        }
    }

    private fun updateTransactionVisibility() {
        if (isDmEnabled()) {
            binding.transactionLayout.setVisible()
        } else {
            binding.transactionLayout.setGone()
        }
    }

    private fun updateDiamondCount() {
        // Reads the balance from getWallet rather than from the LiveData value the observer
        // received.
        val wallet = getWallet()

        if (isAdded) {
            binding.diamondValue.text = "${wallet?.selfWallet?.diamond ?: 0}"
        }
    }

    override fun onDeepLinkClick(
        deepLink: String,
        clickSource: String?,
    ) {
        EventHelper.getTabInfo()?.clickSource = clickSource
        DeepLinkHandler(requireContext()).handleUri(Uri.parse(deepLink))
    }

    override fun onEndOfList() {
        // More pages are requested only while fewer than four transactions are held, since the
        // preview never shows more than four.
        if (transactions.size < 4) {
            viewModel.loadMoreGiftTransactions()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reports the screen as the wallet tab on every start, including returns from other
        // screens.
        EventHelper.openTabInfoFromFragment(this, TabEventData(AnalyticsScreen.IVORY_WALLET))
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    override fun onTransactionClicked(giftTransaction: GiftTransaction) {
        giftTransaction.profile?.userId?.let {
            DMActivity.launch(requireContext(), it, CallerType.WALLET_PAGE.value)
        }
    }

    override fun onItemClicked(layoutPosition: Int) {
        // Each click appends its position, so a position clicked twice is updated twice per tick.
        pendingPositions += layoutPosition
        scheduleExpiryTimer()
    }

    override fun onResume() {
        super.onResume()
        updateDiamondCount()
    }

    /**
     * Called from onViewCreated; it fetches gift transactions only when DM is on, while a swipe
     * refresh uses refreshGiftTransactions instead.
     */
    fun refreshWallet() {
        viewModel.loadWallet()
        if (isDmEnabled()) {
            viewModel.fetchGiftTransactions()
        }
    }
}
