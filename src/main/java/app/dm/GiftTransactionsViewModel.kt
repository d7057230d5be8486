/*
 * Loads a paged list of gift transactions and the pending sent and received gift totals from the
 * chat service, and publishes them through LiveData for a screen to observe. Construction launches
 * both requests. Paging lives in nextPageKey and loading: each fetch reads the key to choose its
 * offset and limit, then replaces it from the response's next link. That lets loadNextPage
 * continue the list and refresh restart it, while pageState reports the loading, loaded, empty and
 * error cases of the first page.
 */
package app.dm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.PageState
import app.base.ObservableStringViewModel
import app.repository.StreamChatService
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.dm.GiftTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.error.ApiException2

class GiftTransactionsViewModel(private val chatRepo: StreamChatService) :
    ObservableStringViewModel() {

    /**
     * Null means the next fetch is a first-page fetch; loadNextPage only fetches when this key
     * holds an offset.
     */
    private var nextPageKey: PageKey? = null
    /**
     * Holds the page's results paired with the isRefresh flag of the fetch that produced them.
     */
    val transactions = MutableLiveData<Pair<List<GiftTransaction>, Boolean>>()
    val receivedGiftPending = MutableLiveData<Long>()
    val sentGiftPending = MutableLiveData<Long>()
    /**
     * Set before the service call and cleared in both result branches; a fetch started while it is
     * true returns without requesting anything, including one started by refresh.
     */
    private var loading: Boolean = false
    val errorMessage = MutableLiveData<String>()
    val pendingLogs = MutableLiveData<Pair<Long?, Long?>>()
    val pageState = MutableLiveData<PageState>()

    private var firstPage = false

    init {
        fetchPendingTransactionLogs()
        fetchGiftTransactions(true)
    }

    fun fetchGiftTransactions(isRefresh: Boolean = true) = viewModelScope.launch(Dispatchers.Main) {
        if (loading) {
            return@launch
        }
        loading = true

        // Show initial loading for first page
        if (nextPageKey == null) {
            pageState.postValue(PageState.FIRST_PAGE_LOADING)
        }

        // With no key, the first page is requested with an empty offset and a limit of "15".
        val response = chatRepo.fetchGiftTransactions(
            nextPageKey?.offset ?: "",
            nextPageKey?.limit ?: "15"
        )

        when (response) {
            is ApiError -> {
                loading = false
                // Handle error with appropriate PageState
                if (nextPageKey != null) {
                    // Error loading more pages
                    pageState.postValue(PageState.FURTHER_PAGES_ERROR)
                } else {
                    // Error on first page
                    pageState.postValue(PageState.FIRST_PAGE_ERROR)
                }
            }
            is Success -> {
                loading = false
                val data = response.data
                // Computed before nextPageKey is replaced, so it reflects whether this response
                // was the first page.
                firstPage = nextPageKey == null
                val results = data.results
                if (results != null && results.isNotEmpty()) {
                    nextPageKey = data.next?.toPageKey()
                    transactions.postValue(Pair(results.toList(), isRefresh))

                    // Update success state
                    if (firstPage) {
                        pageState.postValue(PageState.FIRST_PAGE_LOADED)
                    }
                } else {
                    // An empty first page reports NO_DATA; an empty later page changes no state,
                    // but the key is still replaced.
                    if (nextPageKey == null) {
                        pageState.postValue(PageState.NO_DATA)
                    }
                    nextPageKey = data.next?.toPageKey()
                }
            }
        }
    }

    fun fetchPendingTransactionLogs() = viewModelScope.launch(Dispatchers.IO) {
        when (val response = chatRepo.fetchPendingTransactions()) {
            is ApiError -> {
                // Posts null when the failure is not an ApiException2.
                errorMessage.postValue((response.exception as? ApiException2)?.errorMessage)
            }

            is Success -> {
                // These two default missing totals to 0, while pendingLogs below keeps the raw
                // nullable values.
                sentGiftPending.postValue(response.data.sentGiftPending ?: 0L)
                receivedGiftPending.postValue(response.data.receivedGiftPending ?: 0L)
                pendingLogs.postValue(
                    Pair(
                        response.data.sentGiftPending,
                        response.data.receivedGiftPending
                    )
                )
            }
        }
    }

    fun loadNextPage() {
        if (nextPageKey?.offset != null) {
            fetchGiftTransactions(false)
        }
    }

    fun refresh() {
        nextPageKey = null
        firstPage = false
        fetchGiftTransactions(true)
    }
}
