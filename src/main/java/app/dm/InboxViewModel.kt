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
import com.belsanix.ivory.core.model.data.dm.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InboxViewModel(
    private val chatRepo: StreamChatService
) : ObservableStringViewModel() {
    private var firstPage = false
    val pageState = MutableLiveData<PageState>()
    val conversations = MutableLiveData<Pair<Boolean, List<Conversation>>>()
    val unreadCount = MutableLiveData<Int>()
    private var nextPageKey: PageKey? = null
    var query: String? = null

    /**
     * firstPage acts as an in-flight flag. A call made while a fetch runs returns at once, without
     * queuing.
     */
    fun fetchInboxData(isRefresh: Boolean = false) = viewModelScope.launch(Dispatchers.IO) {
        if (firstPage) {
            return@launch
        }

        firstPage = true
        // Show loading state for first page
        if (nextPageKey == null) {
            pageState.postValue(PageState.FIRST_PAGE_LOADING)
        }

        // query is passed as is and may be null. It also applies to every later page.
        val response = chatRepo.fetchConversations(
            nextPageKey?.offset ?: "",
            nextPageKey?.limit ?: "15",
            query
        )

        when (response) {
            is ApiError -> {
                firstPage = false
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
                firstPage = false
                val data = response.data
                // This is captured before nextPageKey is replaced, so it describes the page just
                // fetched.
                val wasFirstPage = nextPageKey == null
                val results = data.results
                if (results != null && results.isNotEmpty()) {
                    nextPageKey = data.next?.toPageKey()
                    // Unlike the gift list, the pair order here is (isRefresh, list).
                    conversations.postValue(Pair(isRefresh, data.results?.toList() ?: emptyList()))

                    // Update success state
                    if (wasFirstPage) {
                        pageState.postValue(PageState.FIRST_PAGE_LOADED)
                    }
                } else {
                    // Only an empty first page reports NO_DATA. An empty later page posts no
                    // state.
                    if (nextPageKey == null) {
                        pageState.postValue(PageState.NO_DATA)
                    }
                    nextPageKey = data.next?.toPageKey()
                }

                // This is posted on every success, including when results are empty.
                unreadCount.postValue(data.totalUnReadConversations)
            }
        }
    }

    fun loadNextPage() {
        if (nextPageKey?.offset != null) {
            // The default isRefresh is false, so further pages are marked as not a refresh.
            fetchInboxData()
        }
    }

    fun refresh() {
        // query is not cleared, so a refresh repeats the current search from the first page.
        nextPageKey = null
        fetchInboxData(true)
    }
}
