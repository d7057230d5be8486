/*
 * Shows the user's diamond balance, the pending sent and received gift totals and a paged list of
 * gift transactions. Data flows from GiftTransactionsViewModel and WalletViewModel LiveData into
 * the views and into an activity-owned transactions list, which is copied into a
 * GiftTransactionAdapter on every change. pageState decides which of the progress, empty, error
 * and list layouts is visible. Tapping an item records its adapter position, and a repeating
 * 60-second task then recomputes those items' remaining time and marks pending ones expired.
 * Reaching the end of the list requests the next page, while pull-to-refresh reloads the wallet,
 * the pending totals and the first page.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.adapters.GiftTransactionAdapter
import com.belsanix.ivory.databinding.ActivityGiftTransactionsBinding
import app.dm.GiftTransactionsViewModel
import app.injection.InjectedGiftTransactionsActivity
import app.injection.startWebActivity
import app.listeners.EndOfListCallback
import app.util.AndroidUtils
import app.util.getAppConfig
import app.util.getWallet
import app.util.isVisible
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.logVisitTab
import analytics.AnalyticsScreen
import analytics.PageState
import analytics.TabEventData
import com.belsanix.ivory.R
import app.enums.CallerType
import com.belsanix.ivory.core.model.data.core.Property
import transaction.TransactionStatus
import com.belsanix.ivory.core.model.data.dm.GiftTransaction
import wallet.viewmodel.WalletViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own adapter item listener and end-of-list callback, so every adapter it creates
 * reports taps and scrolling back here.
 */
class GiftTransactionsActivity :
    InjectedGiftTransactionsActivity<ActivityGiftTransactionsBinding>(ActivityGiftTransactionsBinding::bind),
    GiftTransactionAdapter.OnGiftTransactionListener, EndOfListCallback{

    /**
     * Replaced by a fresh instance whenever a refresh result arrives, so code holding the old
     * reference must not keep using it.
     */
    lateinit var transactionAdapter: GiftTransactionAdapter

    /**
     * Set true after the first pending-logs emission is logged, so the analytics visit is sent at
     * most once per activity instance.
     */
    var isPageLoading = false
    /**
     * Set by pull-to-refresh and cleared by a refresh result or by the NO_DATA and
     * FIRST_PAGE_ERROR page states.
     */
    var isRefreshing = false


    override fun getLayoutResId() = R.layout.activity_gift_transactions

    val transactionsViewModel: GiftTransactionsViewModel by viewModels()
    val walletViewModel: WalletViewModel by viewModels()

    /**
     * Holds every loaded page in adapter order, so an index here matches a position in the list
     * last submitted to the adapter.
     */
    private val transactions = arrayListOf<GiftTransaction>()
    /**
     * Adapter positions of tapped items. Nothing removes duplicates, so a position tapped twice is
     * updated twice on each tick.
     */
    private val pendingPositions = arrayListOf<Int>()

    /**
     * Views and the adapter must exist before the observers run, because an observer can fire as
     * soon as it is registered and then touches the adapter.
     */
    override fun onBindingCreated() {
        setupViews()
        bindListeners()
        observeViewModels()
    }

    override fun onEndOfList() {
        transactionsViewModel.loadNextPage()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }

    /**
     * Refetches only when nothing is loaded yet, so a reconnect never clears a list that is
     * already on screen.
     */
    override fun onNetworkConnected() {
        if (transactions.isEmpty()) {
            transactionsViewModel.fetchPendingTransactionLogs()
            fetchTransactions()
        }
    }

    /**
     * Each tap adds the position again; startExpiryTimer returns early if the timer is already
     * active.
     */
    override fun onItemClicked(layoutPosition: Int) {
        pendingPositions.add(layoutPosition)
        startExpiryTimer()
    }

    /**
     * Also reloads the wallet and the pending totals, unlike fetchTransactions, which only
     * requests the first page again.
     */
    fun refreshData() {
        walletViewModel.loadWallet()
        transactionsViewModel.fetchPendingTransactionLogs()
        transactionsViewModel.refresh()
    }

    fun fetchTransactions() {
        transactionsViewModel.refresh()
    }

    // Every 60 seconds, updates the remaining time of the tracked items and marks expired pending gifts
    fun startExpiryTimer() {
        // The job name is the key for the single shared timer; an active job with this name means
        // a timer is already running.
        val timer = getJobs()["Gift_transaction_activity_pending_timer"]
        if (timer?.isActive ?: false)
            return

        postTimedTaskSeconds(60, "Gift_transaction_activity_pending_timer") {
            // Each tick works on a snapshot list and writes a changed copy into both the snapshot
            // and the backing list, so the submitted list holds new item instances rather than
            // mutated ones. It runs on the main thread, so it never overlaps the observer's changes
            // to the list.
            val transactionsList = transactions.toMutableList()
            lifecycleScope.launch {
                withContext(Dispatchers.Main.immediate) {
                    pendingPositions.forEach { position ->
                        val copy = transactionsList[position].copy()
                        copy.remainingTimeText = transactionsList[position].remainingTime().toString()
                        // A pending item with a null expiryTime is compared as 0, which is always
                        // in the past, so it becomes EXPIRED on the first tick.
                        if (copy.status == TransactionStatus.PENDING.value) {
                            if ((copy.expiryTime
                                    ?: 0L) < System.currentTimeMillis()
                            ) {
                                copy.status = TransactionStatus.EXPIRED.value
                            }
                        }
                        transactionsList[position] = copy
                        transactions[position] = copy
                    }
                }
                // Submits another copy of the snapshot.
                transactionAdapter.submitList(transactionsList.toMutableList())
            }
        }
    }

    /**
     * Runs on each return to the foreground; the active-job check in startExpiryTimer keeps this
     * from creating a second timer.
     */
    override fun onStart() {
        super.onStart()
        startExpiryTimer()
    }

    private fun bindListeners() {
        binding.refreshLayout.setOnRefreshListener {
            // The spinner is set here by hand and is cleared only when a refresh result reaches
            // the transactions observer.
            binding.refreshLayout.isRefreshing = true
            isRefreshing = true
            refreshData()
        }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.helpButton.setOnClickListener {
            startWebActivity("Gift Transactions", getAppConfig().url.walletFaq)
        }
    }

    private fun observeViewModels() {
        // The emitted value is ignored; the balance is read again from getWallet(), with a missing
        // wallet shown as 0.
        walletViewModel.walletLiveData.observe(this) {
            val balance = getWallet()?.selfWallet?.diamond ?: 0L
            binding.balanceAmount.text = balance.toString()
        }

        // Errors only swap the pending-totals area for a retry button, and that retry refetches
        // only the pending logs.
        transactionsViewModel.errorMessage.observe( this) {
            binding.pendingLogsRetry.setVisible()
            binding.pendingLogs.setGone()
            binding.pendingLogsRetry.setOnClickListener {
                transactionsViewModel.fetchPendingTransactionLogs()
            }
        }


        // Observe the transactions
        transactionsViewModel.transactions.observe( this) { (logs, isRefresh)  ->
            if (isRefresh) {
                // Clearing pendingPositions along with the list stops old indices from pointing at
                // different items in the new first page.
                transactions.clear()
                pendingPositions.clear()
                isRefreshing = false
                binding.refreshLayout.isRefreshing = false

                // A new adapter has no old items, so the refreshed list is shown without diffing
                // against the previous page set.
                transactionAdapter = GiftTransactionAdapter(this, this)
                binding.transactionsRV.adapter = transactionAdapter
            }
            // Pages are appended in arrival order, and the adapter gets a copy so later changes to
            // this list do not alter what was submitted.
            transactions.addAll(logs)
            transactionAdapter.submitList(transactions.toMutableList()) // Update the adapter with the new data
        }

        transactionsViewModel.pageState.observe(this) { pageState ->
            binding.diamondsLayout.setVisibleOrGone(!pageState.isError())
            binding.noLogsLayout.setVisibleOrGone(transactions.size == 0 && pageState.isNoData())
            binding.progress.setVisibleOrGone(transactions.size == 0 && pageState.isLoading())
            binding.transactionsRV.setVisibleOrGone((transactions.size > 0) || pageState.isNextPage())

            // Called after the visibility updates so that, on an error, showError can hide the
            // list those updates may have shown.
            showError(pageState.isError())

            when (pageState) {
                PageState.NO_DATA -> {
                    isRefreshing = false
                }
                PageState.FIRST_PAGE_ERROR -> {
                    isRefreshing = false
                }
                else -> {
                }
            }
        }

        transactionsViewModel.sentGiftPending.observe(this) { sentPendingAmount ->
            binding.pendingLogsRetry.setGone()
            binding.pendingLogs.setVisible()

            sentPendingAmount?.let {
                binding.sentAmount.text = AndroidUtils.formatNumber(it)
            }
        }

        transactionsViewModel.receivedGiftPending.observe(this) { receivedPendingAmount ->
            binding.pendingLogsRetry.setGone()
            binding.pendingLogs.setVisible()

            receivedPendingAmount?.let {
                binding.notAcceptedAmount.text = AndroidUtils.formatNumber(it)
            }
        }

        // Track Analytics
        transactionsViewModel.pendingLogs.observe(this) { pendingTransactionLogs ->
            if (!isPageLoading) {
                // first holds the sent-but-not-accepted total and second the received one,
                // matching the argument order of trackScreenAnalytics.
                trackScreenAnalytics(pendingTransactionLogs.first, pendingTransactionLogs.second)
                isPageLoading = true
            }
        }
    }

    /**
     * Fills the balance from the cached wallet before the wallet observer has delivered anything.
     */
    private fun setupViews() {
        // Set initial balance
        val balance = getWallet()?.selfWallet?.diamond ?: 0L
        binding.balanceAmount.text = balance.toString()

        // Setup RecyclerView with ListAdapter
        transactionAdapter = GiftTransactionAdapter(this, this)
        binding.transactionsRV.adapter = transactionAdapter
    }

    /**
     * When shown, the error layout hides its title and refresh button, sets a fixed message and
     * hides the transaction list.
     */
    fun showError(show: Boolean) {
        binding.errorState.errorCL.setVisibleOrGone(show)
        if (binding.errorState.errorCL.isVisible) {
            binding.errorState.tvTitle.setGone()
            binding.errorState.tvMessage.text = this.getString(R.string.dm_error_message)
            binding.errorState.btnRefresh.setGone()
            binding.errorState.btnRefresh.setOnClickListener {
                transactionsViewModel.fetchGiftTransactions()
            }
            binding.transactionsRV.setGone()
        }

    }

    override fun onTransactionClicked(giftTransaction: GiftTransaction) {
        // Items without a profile or userId do nothing when tapped.
        giftTransaction.profile?.userId?.let {
            DMActivity.launch(this, it, CallerType.GIFT_TRANSACTIONS.value)
        }
    }

    /**
     * Null totals and a missing wallet are all logged as 0.
     */
    fun trackScreenAnalytics(sentButNotAccepted: Long?, receivedButNotAccepted: Long?) {
        val tabData = TabEventData(AnalyticsScreen.GIFT_TRANSACTIONS)
        val property = Property()
        val balance = getWallet()?.selfWallet?.diamond ?: 0L

        property.add("diamond_balance", balance)
        property.add("sent_but_not_accepted", sentButNotAccepted ?: 0L)
        property.add("received_but_not_accepted", receivedButNotAccepted ?: 0L)

        logVisitTab(tabData, extraJSONObject = property.get())
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, GiftTransactionsActivity::class.java)
            // Adds FLAG_ACTIVITY_NEW_TASK only when the caller is a PlayerActivity; any other
            // context starts the activity with default flags.
            if(context is PlayerActivity){
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
