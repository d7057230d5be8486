/*
 * Pages through a list of streamers from the repository and exposes the results, the page-loading
 * state, follow toggles and errors as LiveData. fetchStreamers uses a loading flag so that only
 * one fetch runs at a time. Each response's next link becomes a page key that the following
 * request uses. loadMore continues from that key, and refresh clears it to start again from the
 * first page. basePath is captured on the first fetch and reused by both. followStreamer flips a
 * streamer's follow state locally once its request succeeds.
 */
package app.streamer.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.ErrorPage
import analytics.PageState
import app.base.ObservableStringViewModel
import app.model.ErrorEvent
import app.repository.IvoryApi
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.PageUI
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.home.Streamer
import kotlinx.coroutines.launch
import network.error.ApiException

/**
 * ViewModel responsible to fetch and manage Streamers.
 */

class StreamerViewModel(private val repository: IvoryApi) : ObservableStringViewModel() {

    /**
     * Set before each request and cleared on success or ApiError, so a second fetchStreamers call
     * made meanwhile returns at once and is dropped, not queued.
     */
    private var loading = false
    /**
     * Null means the next fetch is a first page and is sent with an empty offset and a limit of
     * "12". Otherwise it holds the offset and limit parsed from the previous response's next link.
     */
    private var pageKey: PageKey? = null
    /**
     * Only the first path passed to fetchStreamers is stored. loadMore and refresh do nothing
     * while it is null.
     */
    var basePath: String? = null
    var query: String? = null

    /**
     * Each post carries only the page just fetched, not the accumulated list.
     */
    val streamers = MutableLiveData<List<Streamer>>()
    val followResult = MutableLiveData<Pair<Streamer, Int>>()
    val errorMessage = MutableLiveData<Pair<String, Int>>()
    val pageState = MutableLiveData<PageUI>()

    fun fetchStreamers(path: String) = viewModelScope.launch {
        if (loading) return@launch
        loading = true
        if (basePath == null) basePath = path

        /*
         * Display the loader only on the first page.
         */
        if (pageKey == null) pageState.postValue(PageUI(PageState.FIRST_PAGE_LOADING))

        /*
         * Load the next page if loadMore was triggered by user scroll.
         */
        val result = repository.fetchStreamers(path, pageKey?.offset ?: "", pageKey?.limit ?: "12", query)
        if (result is Success<*>) {
            loading = false
            val streamerPage = result.data as PagedResponse<Streamer>
            // Read before pageKey is replaced below, so FIRST_PAGE_LOADED is posted only for the
            // page that was requested without a key.
            val firstPage: Boolean = pageKey == null

            // When results are null or empty, NO_DATA is posted only on a first page, but the key
            // still advances.
            if (streamerPage.results?.isNotEmpty() == true) {
                // A null next link leaves pageKey null, so loadMore stops after the last page.
                pageKey = streamerPage.next?.toPageKey()
                streamers.postValue(streamerPage.results?.toList())
                if (firstPage) pageState.postValue(PageUI(PageState.FIRST_PAGE_LOADED))
            } else {
                if (pageKey == null) pageState.postValue(PageUI(PageState.NO_DATA))
                pageKey = streamerPage.next?.toPageKey()
            }
        } else if (result is ApiError) {
            val exception = result.exception
            val errorEvent = ErrorEvent(
                apiErrorPage = ErrorPage.PROFILE,
                ivoryApiError = exception as? ApiException,
                errorName = "profile_following"
            )
            loading = false
            // pageKey is left unchanged on error, so a later loadMore retries the same page.
            if (pageKey != null) {
                pageState.postValue(PageUI(PageState.FURTHER_PAGES_ERROR, errorEvent))
            } else {
                pageState.postValue(PageUI(PageState.FIRST_PAGE_ERROR, errorEvent))
            }
        }
    }

    fun followStreamer(streamer: Streamer, position: Int) = viewModelScope.launch {
        val follow = streamer.isFollowing
        val keyUid = streamer.uid

        // Without a uid no request is sent. The error is posted with the row position.
        if (keyUid == null) {
            errorMessage.postValue(Pair("Unable to follow at the moment", position))
            return@launch
        }
        // Not followed yet: send a follow request, otherwise an unfollow request.
        val result: ApiResult<*> =
            if (!follow) {
                repository.unblockStreamer(keyUid)
            } else {
                repository.hideStreamer(keyUid)
            }
        // The streamer is mutated in place. For example, isFollowing true with 10 followers
        // becomes false with 9.
        if (result is Success<*>) {
            streamer.isFollowing = !streamer.isFollowing
            streamer.followersCount += if (follow) -1 else 1
            followResult.postValue(Pair(streamer, position))
        } else if (result is ApiError) {
            // Results that are neither Success nor ApiError post nothing.
            errorMessage.postValue(Pair("Unable to follow at the moment", position))
        }
    }

    fun loadMore() {
        val path = basePath ?: return
        // A null key or offset makes this a no-op.
        if (pageKey?.offset != null) fetchStreamers(path)
    }

    fun refresh() {
        val path = basePath ?: return
        // Cleared even if a fetch is in flight. That new fetch is then dropped by the loading
        // guard.
        pageKey = null
        fetchStreamers(path)
    }

}
