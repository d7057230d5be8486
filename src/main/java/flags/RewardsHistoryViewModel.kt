/*
 * Loads redemption history a page at a time. fetchRedeemHistory does the work: a null pageKey
 * marks a first load, and a loading flag drops calls made while one runs. loadNextPage continues
 * from the stored key, and refresh clears it to start over.
 */
package flags

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.util.toPageKey
import analytics.PageState
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.rewardsv2.RewardsHistory
import kotlinx.coroutines.launch

class RewardsHistoryViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {

    private var loading = false

    val history = MutableLiveData<List<RewardsHistory>>()
    val loadState = MutableLiveData<PageState>()

    private var pageKey: PageKey? = null

    fun fetchRedeemHistory() = viewModelScope.launch {
        if (loading) return@launch
        loading = true

        if (pageKey == null) {
            loadState.postValue(PageState.FIRST_PAGE_LOADING)
        }

        // A first load sends no offset and the default limit "10". Later pages use the offset and
        // limit parsed from the previous response's next.
        val response = ivoryRepo.fetchRewardsHistory(pageKey?.offset, pageKey?.limit ?: "10")
        if (response is Success) {
            loading = false
            val paged = response.data
            // Captured before pageKey is replaced below, so FIRST_PAGE_LOADED reflects the page
            // just fetched.
            val first = pageKey == null
            if (paged.results.isNullOrEmpty()) {
                if (pageKey == null) {
                    loadState.postValue(PageState.NO_DATA)
                }
                pageKey = if (paged.next != null) paged.next?.toPageKey() else null
            } else {
                pageKey = if (paged.next != null) paged.next?.toPageKey() else null
                if (first) {
                    loadState.postValue(PageState.FIRST_PAGE_LOADED)
                }
                // Posts only this page's items, not the pages loaded before.
                history.postValue(paged.results?.toList())
            }
        } else if (response is ApiError) {
            loading = false
            // pageKey is left as it was, so a retry asks for the same page.
            if (pageKey != null) {
                loadState.postValue(PageState.FURTHER_PAGES_ERROR)
            } else {
                loadState.postValue(PageState.FIRST_PAGE_ERROR)
            }
        }
    }

    fun loadNextPage() {
        if (pageKey?.offset == null) return
        fetchRedeemHistory()
    }

    fun refresh() {
        pageKey = null
        fetchRedeemHistory()
    }
}
