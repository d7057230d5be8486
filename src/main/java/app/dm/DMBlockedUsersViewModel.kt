/*
 * Pages through blocked users from the chat service and publishes each batch and a page status
 * through LiveData. fetchBlockedUsers runs the request on the IO dispatcher, while pageKey carries
 * the next offset and limit between calls, with null meaning the next fetch is the first page. The
 * loading flag makes overlapping calls return at once. loadNextPage continues only when a next
 * offset is known, and refresh cancels the running job, clears the paging state and fetches again
 * with refresh set.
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
import com.belsanix.ivory.core.model.data.dm.BlockedUserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DMBlockedUsersViewModel(private val chatRepo: StreamChatService) :
    ObservableStringViewModel() {

    val status = MutableLiveData<PageState>()
    /**
     * The Boolean is the refresh flag: true means the list replaces what is shown, false means it
     * is appended.
     */
    val blockedUsers = MutableLiveData<Pair<Boolean, List<BlockedUserModel>>>()

    /**
     * After each non-empty response this holds the parsed next link, which becomes null when the
     * response has no next link.
     */
    private var pageKey: PageKey? = null;
    var query: String? = null
    private var loading = false
    private var fetchJob: Job? = null

    fun fetchBlockedUsers(refresh: Boolean = false) = viewModelScope.launch {
        if (loading) return@launch
        loading = true
        // Kept so refresh can cancel this fetch while it is still running.
        fetchJob = coroutineContext[Job]
        if (pageKey == null) status.postValue(PageState.FIRST_PAGE_LOADING)
        val result = withContext(Dispatchers.IO) {
            // Without a page key, the request uses the fallback offset and a limit of 15.
            chatRepo.fetchBlockedUsers(
                offset = pageKey?.offset ?: "",
                limit = pageKey?.limit ?: "15",
                streamUID = query
            )
        }
        if (result is Success) {
            loading = false
            val response = result.data
            // Read before pageKey is overwritten below, so it tells whether this response is the
            // first page.
            val firstPage = pageKey == null

            if (response.results?.isNotEmpty() == true) {
                pageKey = response.next?.toPageKey()
                blockedUsers.postValue(Pair(refresh, response.results?.toList() ?: emptyList()))
                if (firstPage) status.postValue(PageState.FIRST_PAGE_LOADED)
            } else {
                // An empty first page reports NO_DATA, while an empty later page leaves the status
                // unchanged.
                if (pageKey == null) status.postValue(PageState.NO_DATA)
                pageKey = response.next?.toPageKey()
            }
        }
        if (result is ApiError) {
            loading = false
            // A null pageKey means nothing has loaded yet, so the failure is reported as a
            // first-page error.
            if (pageKey != null) status.postValue(PageState.FURTHER_PAGES_ERROR)
            else status.postValue(PageState.FIRST_PAGE_ERROR)
        }
    }

    fun loadNextPage() {
        if (pageKey?.offset != null) {
            fetchBlockedUsers()
        }
    }

    fun refresh() {
        // A job cancelled during withContext never reaches the lines that reset loading, so it is
        // cleared here; otherwise the new fetch would return at once.
        fetchJob?.cancel()
        loading = false
        pageKey = null
        fetchBlockedUsers(true)
    }
}
