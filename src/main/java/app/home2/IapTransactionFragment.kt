/*
 * Shows a paged list of in-app purchase transactions of one type, debit or credit, chosen by the
 * "tType" argument. The fragment owns the list that the adapter reads. Each batch the view model
 * emits is appended to that list. A swipe refresh clears the list and asks the view model to
 * reload. Load-state updates switch between a progress container, the list, and an empty or error
 * view, and reaching the end of the list asks the view model for the next page.
 */
package app.home2

import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import analytics.AnalyticsScreen
import analytics.PageState
import analytics.TransactionType
import app.adapters.IapTransactionAdapter
import app.binding.IapTransactionBinding
import app.iap.IapTransactionViewModel
import app.listeners.EndOfListCallback
import app.util.EventHelper
import app.util.dpToPx
import app.util.getRequiredDrawable
import app.util.getStringFromFragment
import app.util.setGone
import app.util.setVisible
import com.belsanix.ivory.core.model.data.wallet.IapTransaction
import com.showtimeapp.R

class IapTransactionFragment :
    BaseFragment<IapTransactionBinding>(IapTransactionBinding::inflate), EndOfListCallback {

    private val viewModel: IapTransactionViewModel by viewModels()
    /**
     * Defaults to DEBIT until onViewCreated reads the argument; it picks the empty-state text and
     * the analytics screen.
     */
    private var transactionType: TransactionType = TransactionType.DEBIT
    /**
     * The adapter holds this same list, so every change here must be followed by a matching notify
     * call.
     */
    private val transactions: ArrayList<IapTransaction> = ArrayList()
    private val adapter = IapTransactionAdapter(transactions, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments this falls back to DEBIT; if the bundle exists but the key is absent,
        // getInt yields 0, which is passed to fromValue.
        transactionType = arguments?.getInt("tType")?.let { TransactionType.fromValue(it) } ?: TransactionType.DEBIT
        // Shows the progress container and hides the list until the first load state arrives.
        showProgress()
        observeData()
        setupSwipeRefresh()
        binding.transactionList.adapter = adapter
        val horizontalMargin = 16.dpToPx()
        val dividerDrawable = getRequiredDrawable(R.drawable.line_divider)
        // Insets the divider 16dp on each side so it does not span the full row width.
        val insetDrawable = InsetDrawable(dividerDrawable, horizontalMargin, 0, horizontalMargin, 0)
        val dividerItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(insetDrawable)
        binding.transactionList.addItemDecoration(dividerItemDecoration)
        // Runs after observeData so the observers already exist when results arrive.
        viewModel.fetchTransactions(transactionType)
    }

    private fun setupSwipeRefresh() {
        binding.refreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onRefresh() {
        // Clears the local data and stops the swipe spinner immediately; what shows next depends
        // on the load states the view model reports.
        transactions.clear()
        adapter.notifyDataSetChanged()
        binding.refreshLayout.isRefreshing = false
        viewModel.refresh()
    }

    private fun observeData() {
        viewModel.transactions.observe(viewLifecycleOwner) {
            // New items go after the current end; for example, 20 held plus 10 received notifies
            // an insert at positions 20 to 29.
            val positionStart = transactions.size
            transactions.addAll(it)
            adapter.notifyItemRangeInserted(positionStart, it.size)
        }
        viewModel.loadState.observe(viewLifecycleOwner) {
            when (it) {
                PageState.NO_DATA -> {
                    binding.errorTitle.text = getStringFromFragment(R.string.no_transactions_yet)
                    binding.errorMessage.text =
                        if (transactionType == TransactionType.DEBIT)
                            getStringFromFragment(R.string.empty_transaction_desc_debit)
                        else
                            getStringFromFragment(R.string.empty_transaction_desc)
                    binding.emptyTransactionView.setVisible()
                    binding.refreshLayout.setGone()
                    binding.progressContainer.setGone()
                }

                PageState.FIRST_PAGE_LOADED -> {
                    binding.emptyTransactionView.setGone()
                    binding.refreshLayout.setVisible()
                    binding.progressContainer.setGone()
                }

                PageState.FIRST_PAGE_LOADING -> {
                    binding.emptyTransactionView.setGone()
                    binding.refreshLayout.setGone()
                    binding.progressContainer.setVisible()
                }

                PageState.FIRST_PAGE_ERROR -> {
                    binding.errorTitle.text = getStringFromFragment(R.string.something_went_wrong)
                    binding.errorMessage.text =
                        getStringFromFragment(R.string.try_again_later_label)
                    binding.emptyTransactionView.setVisible()
                    binding.refreshLayout.setGone()
                    binding.progressContainer.setGone()
                }

                else -> {
                }
            }
        }
    }

    private fun showProgress() {
        binding.refreshLayout.isRefreshing = false
        binding.emptyTransactionView.setGone()
        binding.refreshLayout.setGone()
        binding.progressContainer.setVisible()
    }

    /**
     * The adapter was given this fragment as its EndOfListCallback, and the view model handles the
     * paging.
     */
    override fun onEndOfList() {
        viewModel.loadMore()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    /**
     * Reports the debit or credit screen to match the type read from the arguments.
     */
    override fun onVisible() {
        EventHelper.openTabFromFragment(
            this, if (transactionType == TransactionType.DEBIT)
                AnalyticsScreen.IAP_TRANSACTION_DEBIT else AnalyticsScreen.IAP_TRANSACTION_CREDIT
        )
    }

    companion object {
        fun newInstance(transactionType: TransactionType): IapTransactionFragment {
            val fragment = IapTransactionFragment()
            val bundle = Bundle()
            // Stores the type's numeric value under the key that onViewCreated reads back through
            // TransactionType.fromValue.
            bundle.putInt("tType", transactionType.value)
            fragment.arguments = bundle
            return fragment
        }
    }
}
