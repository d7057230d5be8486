/*
 * Loads a paged list of videos from the repository and publishes them, with page state and report
 * results, through LiveData. fetchVideos runs one request at a time under the loading flag and
 * stores the next page's key in pageKey. A null pageKey means the next fetch is the first page,
 * and it also stays null once a response has no next page. loadMore continues paging, while reload
 * clears the key and starts again. Report reasons and report submission run as separate coroutines
 * that each post to their own LiveData.
 */
package viewmodels.videolisting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.PageState
import app.analytics.ErrorPage
import app.base.ObservableStringViewModel
import app.model.ErrorEvent
import app.repository.IvoryApi
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.PageUI
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.report.ReportResponseModel
import com.belsanix.ivory.core.model.data.stream.Video
import kotlinx.coroutines.launch
import network.error.ApiException

class VideoListViewModel(
    private val ivoryRepo: IvoryApi
) : ObservableStringViewModel() {

    var pageKey: PageKey? = null
    var path: String? = null

    private var loading = false

    var filter: String? = null

    val videos = MutableLiveData<List<Video>>()
    val pageState = MutableLiveData<PageUI>()
    val totalCount = MutableLiveData<Int>()
    val title = MutableLiveData<String>()

    val reportReasons = MutableLiveData<List<ReportReasonModel>>()
    val reportResult = MutableLiveData<Pair<Boolean, ReportResponseModel>>()
    fun fetchReportReasons() = viewModelScope.launch {
        when (val response = ivoryRepo.fetchReportReasons("stream")) {
            is Success -> {
                // A missing results list is posted as an empty list, so observers never receive
                // null.
                reportReasons.value = response.data.results?.toMutableList() ?: mutableListOf()
            }
            is ApiError -> {
                reportReasons.value = mutableListOf()
            }
        }
    }

    fun fetchVideos(path: String) = viewModelScope.launch {

        // Requests that arrive while one is running are dropped rather than queued. The flag is
        // cleared only inside the Success and ApiError branches.
        if (loading) return@launch

        loading = true

        // Only the first path is kept here. Changing it later goes through reload.
        if (this@VideoListViewModel.path == null) this@VideoListViewModel.path = path

        if (pageKey == null) {
            pageState.value = PageUI(PageState.FIRST_PAGE_LOADING)
        }

        // With no key, the first page is requested with an empty offset and a limit of "8".
        val response = ivoryRepo.fetchVideos(
            path,
            pageKey?.offset.orEmpty(),
            pageKey?.limit ?: "8",
            filter
        )
        // This is read before the Success branch overwrites pageKey. Otherwise the first page
        // would look like a later page whenever the server returns a next key.
        val isFirstPage = pageKey == null

        when (response) {
            is Success -> {

                // set the page key
                pageKey = if (response.data.next != null) response.data.next!!.toPageKey() else null

                // if the response is not null and the results size is > 0
                if (response.data.results?.let { it.size > 0 } == true) {
                    // Each emission holds only the latest page's results, not the pages before it.
                    videos.value = response.data.results?.toMutableList()
                    if (isFirstPage) {
                        pageState.value = PageUI(PageState.FIRST_PAGE_LOADED)
                    }
                }
                else {
                    // no results on the first page
                    if (isFirstPage) {
                        pageState.value = PageUI(PageState.NO_DATA)
                    }
                }
                loading = false
            }
            is ApiError -> {

                val pageEvent = ErrorEvent(
                    apiErrorPage = ErrorPage.PROFILE,
                    ivoryApiError = response.exception as? ApiException,
                    errorName = "profile_streams"
                )

                // An ApiError leaves pageKey unchanged, so a null key here still means the first
                // page failed.
                val furtherPageError = if (pageKey == null) {
                    // this is an error on the first page
                    false
                } else {
                    pageState.value = PageUI(PageState.FURTHER_PAGES_ERROR, pageEvent)
                    true
                }
                if (!furtherPageError) {
                    pageState.value = PageUI(PageState.FIRST_PAGE_ERROR, pageEvent)
                }
                loading = false
            }
        }

    }

    /**
     * Does nothing until the first page has produced a key with an offset. It also stops once the
     * last page leaves pageKey null.
     */
    fun loadMore() {
        if (path == null) return
        pageKey?.let {
            if (it.offset != null) fetchVideos(path!!)
        }
    }

    /**
     * With no argument, reload reuses the current path. Clearing the key makes the next fetch
     * report first-page states.
     */
    fun reload(newPath: String? = null) {
        if (newPath != null) path = newPath
        if (path == null) return
        pageKey = null
        fetchVideos(path!!)
    }

    /**
     * On success, the server's response is filled in with the chosen reason and the video's
     * streamer and stream details before being posted with true. On failure, an empty model is
     * posted with false.
     */
    fun reportStream(report: Report, video: Video, reportReason: ReportReasonModel) = viewModelScope.launch {
        when (val response = ivoryRepo.submitReport(report)) {
            is Success -> {
                response.data.reportReason = reportReason
                response.data.streamerId = video.streamer?.uid!!
                response.data.streamerName = video.streamer?.name!!
                response.data.streamId = video.uid
                response.data.isLive = video.isLive()
                reportResult.value = Pair(true, response.data)
            }
            is ApiError -> {
                reportResult.value = Pair(false, ReportResponseModel())
            }
        }
    }
}
