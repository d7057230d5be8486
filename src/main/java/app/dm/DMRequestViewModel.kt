/*
 * Pages through pending conversation requests from the chat service and publishes each batch, a
 * page status and the total request count through LiveData. The whole fetch runs on the IO
 * dispatcher. pageKey carries the next offset and limit between calls, with null meaning the first
 * page. A volatile loading flag, claimed under a lock, lets only one fetch run at a time. Each
 * successful response also posts its totalRequests value, whether or not it held results. refresh
 * clears pageKey and fetches again with the refresh flag set.
 */
package app.dm

import analytics.PageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.StreamChatService
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.dm.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DMRequestViewModel(private val chatRepo: StreamChatService) :
    ObservableStringViewModel() {

    val status = MutableLiveData<PageState>()
    val conversations = MutableLiveData<Pair<Boolean, List<Conversation>>>()
    val totalRequests = MutableLiveData<Int>()
    private var pageKey: PageKey? = null;
    var query: String? = null
    @Volatile
    private var loading = false

    fun fetchInboxRequestData(refresh: Boolean = false) = viewModelScope.launch(Dispatchers.IO) {
        // The flag is read and set in one locked step. The caller that sees false goes on and
        // leaves it true, and any concurrent caller then sees true and returns.
        if (synchronized(this@DMRequestViewModel) { loading.also { loading = true } }) return@launch
        if (pageKey == null) status.postValue(PageState.FIRST_PAGE_LOADING)
        val result =
            chatRepo.fetchPendingConversations(
                offset = pageKey?.offset ?: "",
                limit = pageKey?.limit ?: "15",
                streamUID = query
            )
        if (result is Success) {
            loading = false
            val response = result.data
            val firstPage = pageKey == null
            // A refresh that comes back empty posts an empty replacement list, so items still on
            // screen are cleared.
            if (refresh && response.results?.isEmpty() == true) {
                conversations.postValue(Pair(true, response.results?.toList() ?: emptyList()))
            }
            if (response.results?.isNotEmpty() == true) {
                pageKey = response.next?.toPageKey()
                conversations.postValue(Pair(refresh, response.results?.toList() ?: emptyList()))
                if (firstPage) status.postValue(PageState.FIRST_PAGE_LOADED)
            } else {
                // NO_DATA is reported only when the empty page was the first page.
                if (pageKey == null) status.postValue(PageState.NO_DATA)
                pageKey = response.next?.toPageKey()
            }

            //update total requests
            totalRequests.postValue(response.totalRequests)
        }
        if (result is ApiError) {
            loading = false
            // A null pageKey means no page has loaded yet, so the failure is a first-page error.
            if (pageKey != null) status.postValue(PageState.FURTHER_PAGES_ERROR)
            else status.postValue(PageState.FIRST_PAGE_ERROR)
        }
    }

    fun loadNextPage() {
        // The fetch runs only when the last response gave a next offset.
        if (pageKey?.offset != null) {
            fetchInboxRequestData()
        }
    }

    fun refresh() {
        // With pageKey cleared, the fetch posts FIRST_PAGE_LOADING and treats its response as the
        // first page.
        pageKey = null
        fetchInboxRequestData(true)
    }
}
