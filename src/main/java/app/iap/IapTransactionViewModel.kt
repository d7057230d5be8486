/*
 * Loads in-app purchase transactions of one type page by page from the repository and publishes
 * each page and the paging state through LiveData. fetchTransactions runs in viewModelScope and
 * records the type, which loadMore and refresh reuse. pageKey carries the next offset between
 * calls, and while a request is in flight the loading flag makes later calls do nothing.
 */
package app.iap

import analytics.PageState
import analytics.TransactionType
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.wallet.IapTransaction
import kotlinx.coroutines.launch

class IapTransactionViewModel(
    private val ivoryRepo: IvoryApi,
) : ObservableStringViewModel() {

    private var loading = false
    /**
     * Null means the next request is for the first page, which decides the loading and error
     * states posted.
     */
    private var pageKey: PageKey? = null
    private var transactionType: TransactionType? = null
    val transactions = MutableLiveData<List<IapTransaction>>()
    var loadState = MutableLiveData<PageState>()

    /*
    --------------------------------------------------------------------------------------------
    | Public Functions
    --------------------------------------------------------------------------------------------
    */

    fun fetchTransactions(iapTransactionType: TransactionType) = viewModelScope.launch {
        this@IapTransactionViewModel.transactionType = iapTransactionType

        if(!loading) {
            loading = true

            if(pageKey == null) loadState.postValue(PageState.FIRST_PAGE_LOADING)

            // With no page key, the offset is sent empty, and each page asks for 20 results.
            when(val result = ivoryRepo.fetchIapTransactions(
                type = iapTransactionType.value,
                offset = pageKey?.offset ?: "",
                limit = "20"
            )) {
                is Success -> {
                    loading = false

                    val firstPage = pageKey == null
                    val data = result.data

                    val wasEmpty = data.results.isNullOrEmpty()
                    when {
                        wasEmpty -> {
                            if(pageKey == null) loadState.postValue(PageState.NO_DATA)

                            // This runs even for an empty page, so a later loadMore can move past
                            // that page.
                            pageKey = data.next?.toPageKey()
                        }
                        else -> {
                            pageKey = data.next?.toPageKey()

                            // Each post replaces the previous value, so observers receive this
                            // page's items, not every item loaded so far.
                            transactions.postValue(data.results?.toList())

                            if(firstPage) loadState.postValue(PageState.FIRST_PAGE_LOADED)
                        }
                    }
                }
                is ApiError -> {
                    loading = false

                    // A non-null key means earlier pages had loaded, so the failure is reported as
                    // a later-page error.
                    if(pageKey != null) loadState.postValue(PageState.FURTHER_PAGES_ERROR)
                    else loadState.postValue(PageState.FIRST_PAGE_ERROR)

                }
            }
        }
    }

    fun loadMore() {
        val transactionType = transactionType ?: return

        // This fetches only when a next offset is known, so with pageKey null nothing is
        // requested.
        if(pageKey?.offset !== null) fetchTransactions(transactionType)
    }

    fun refresh() {
        val transactionType = transactionType ?: return

        pageKey = null
        fetchTransactions(transactionType)
    }
}
