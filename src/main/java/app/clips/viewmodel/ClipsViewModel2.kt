/*
 * Loads a paginated clips feed and publishes clips, filters and page states through LiveData,
 * alongside report, like, follow, view-ping and profile calls. loadFeed or loadDeepLinkFeed parses
 * the endpoint into initialPageKey and currentPageKey, rebuilds feedUrl without limit and offset,
 * and then calls fetchClips. fetchClips sends feedUrl with the offset and limit from
 * currentPageKey, then moves currentPageKey to the response's next link, so loadNextPage can
 * continue. Comparing currentPageKey's offset with initialPageKey's decides whether a load is
 * reported as the first page or a further page. fetchJob and isFetching are shared so that a new
 * fetch can cancel the one before it.
 */
package app.clips.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.PageState
import app.analytics.ErrorPage
import app.base.ObservableStringViewModel
import app.model.ErrorEvent
import app.repository.IvoryApi
import app.util.RemoteConfig
import app.util.getProfile
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.clips.ClipFlagChange
import com.belsanix.ivory.core.model.data.clips.Filter
import com.belsanix.ivory.core.model.data.clips.StreamerClipRequest
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.PageUI
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.report.ReportResponseModel
import com.belsanix.ivory.core.model.data.user.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.error.ApiException2
import java.util.concurrent.CancellationException

class ClipsViewModel2(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    /**
     * Holds the most recent fetchClips coroutine, so cancelPendingFetch can stop it before a new
     * request starts.
     */
    private var fetchJob: Job? = null
    private var requestCount = 0
    /**
     * Key of the next page to request. After a successful fetch it becomes the parsed next link,
     * or null when there is none, and a null key stops loadNextPage.
     */
    private var currentPageKey: PageKey? = null
    /**
     * Set while a fetchClips job is between its request and its result, so a second fetchClips
     * call cancels the earlier job instead of running beside it.
     */
    private var isFetching = false
    /**
     * Feed endpoint without limit and offset, because fetchClips passes paging values separately
     * from currentPageKey.
     */
    private var feedUrl: String? = null
    /**
     * Page key parsed from the last deep-link endpoint; when its offset equals currentPageKey's,
     * the fetch counts as the first page.
     */
    private var initialPageKey: PageKey? = null

    /**
     * The Boolean is the showProgressBar flag that fetchClips received, paired with the non-empty
     * clip list.
     */
    val clipsLiveData = MutableLiveData<Pair<Boolean, List<Clip>>>()
    val filtersLiveData = MutableLiveData<List<Filter>>()
    val reportReasonsLiveData = MutableLiveData<List<ReportReasonModel>>()
    val pageUiLiveData = MutableLiveData<PageUI>()
    /**
     * True with the enriched response on success; false with a new empty ReportResponseModel on
     * error.
     */
    val reportResponseLiveData = MutableLiveData<Pair<Boolean, ReportResponseModel?>>()
    val clipFlagLiveData = MutableLiveData<Pair<Boolean, ClipFlagChange?>>()
    /**
     * Receives the results of followStreamer, not of likeClip.
     */
    val clipLikeLiveData = MutableLiveData<Pair<Boolean, ClipFlagChange?>>()

    val profileLiveData = MutableLiveData<Profile>()

    init {
        // Report reasons are requested once, when the ViewModel is created.
        fetchReportReasons()
    }

    private val clipAdBannerType by lazy {
        RemoteConfig.getAdConfig()?.bannerAds?.clipAdBanner
    }

    /**
     * Cancels only while the job is still active, so a finished job or a null job is left alone.
     */
    private fun cancelPendingFetch() {
        if (fetchJob?.isActive == true) {
            fetchJob?.cancel(CancellationException("making a new api call hence canceling the previous call"))
        }
    }

    /**
     * Asks for reasons of type "stream" on the IO dispatcher. An error posts an empty list, so
     * observers get an empty list rather than no value.
     */
    private fun fetchReportReasons() = viewModelScope.launch(Dispatchers.IO) {
        ivoryRepo.fetchReportReasons("stream")
            .apply {
                when (this) {
                    is Success -> {
                        val reportReasonList =
                            data.results?.let { it.toList() } ?: ArrayList()
                        reportReasonsLiveData.postValue(reportReasonList)
                    }
                    is ApiError -> {
                        reportReasonsLiveData.postValue(ArrayList())
                    }
                }
            }
    }

    /**
     * On success the server response is filled in with the clip's streamer, game and id fields and
     * marked not live before it is posted.
     */
    fun reportClip(report: Report, clip: Clip, reportReason: ReportReasonModel) =
        viewModelScope.launch(Dispatchers.IO) {

            ivoryRepo.submitReport(report)
                .apply {
                    when (this) {
                        is Success -> {
                            data.reportReason = reportReason
                            data.streamerId = clip.streamer?.uid
                            data.streamerName = clip.streamer?.name
                            data.streamerType = clip.streamer?.streamerType
                            data.streamerCategory = clip.streamer?.getStreamerCategory()
                            data.gameName = clip.gameName
                            data.gameUid = clip.gameUid
                            data.streamId = clip.uid
                            data.isLive = false
                            data.unicornAnalytics = clip.unicornAnalytics

                            reportResponseLiveData.postValue(Pair(true, data))
                        }

                        is ApiError -> {
                            val response = ReportResponseModel()
                            reportResponseLiveData.postValue(Pair(false, response))
                        }
                    }
                }
        }

    /**
     * Fires the request only for its side effect: the result is discarded, and a null id makes no
     * call.
     */
    fun sendClipView(clipId: String?) = viewModelScope.launch(Dispatchers.IO) {
        if (clipId == null) return@launch
        ivoryRepo.fetchVod(clipId)
    }

    /**
     * Same pattern as sendClipView, with fetchPlayback on the given uid.
     */
    fun updateCookie(uid: String?) = viewModelScope.launch(Dispatchers.IO) {
        if (uid == null) return@launch
        ivoryRepo.fetchPlayback(uid)
    }

    /**
     * Fetches only when a next offset is known and a feed URL exists, so paging stops after the
     * last page, where currentPageKey becomes null.
     */
    fun loadNextPage() {
        if (currentPageKey?.offset != null && this.feedUrl != null) {
            fetchClips()
        }
    }

    /**
     * Resets paging to the initial key. With a null endpoint, nothing is fetched; otherwise
     * loadDeepLinkFeed parses both keys again from the endpoint.
     */
    fun loadFeed(endpoint: String? = null, isRefreshing: Boolean = true) {
        requestCount++
        currentPageKey = initialPageKey

        endpoint?.let { feedAddress ->
            loadDeepLinkFeed(feedAddress, isRefreshing = isRefreshing)
        }
    }

    /**
     * Removes clip_id, limit and offset from the feed url.
     * */

    fun stripPaginationParams() {
        val originalUri: Uri? = Uri.parse(feedUrl)
        originalUri?.let { uri ->
            val uriBuilder = Uri.Builder()
                .scheme(uri.scheme)
                .encodedAuthority(uri.encodedAuthority)
                .appendEncodedPath(uri.path.orEmpty().removePrefix("/"))

            val paramsToKeep = uri.queryParameterNames
            paramsToKeep?.let { params ->
                for (param in params) {
                    if (param != "clip_id" && !param.equals("offset") && !param.equals(
                            "limit"
                        )
                    ) {
                        uriBuilder.appendQueryParameter(param, uri.getQueryParameter(param))
                    }
                }
            }

            feedUrl = uriBuilder.build().toString()
        }
    }

    fun likeClip(clip: Clip, position: Int) = viewModelScope.launch(Dispatchers.IO) {
        val id = clip.uid ?: return@launch
        val user = clip.user
        // Elvis binds tighter than ==, so this reads (user.isLiked, else clip.isLiked) == true.
        // For example, with user.isLiked null and clip.isLiked true, flag is 1.
        val flag = if (user?.isLiked ?: clip.isLiked == true) 1 else 0

        // flag 0 calls deleteStream and flag 1 calls updateStream. On success the posted state is
        // the opposite of flag; on failure the state stays unchanged.
        val likeClip = if (flag == 0) {
            ivoryRepo.deleteStream(id)
        } else {
            ivoryRepo.updateStream(id)
        }

        likeClip.apply {
            when (this) {
                is Success -> {
                    // The call counts as a success only if the JSON body has "success" set to
                    // true; any other body posts the unchanged state with false.
                    if (data.get("success")?.asBoolean == true) {
                        clipFlagLiveData.postValue(
                            Pair(
                                true, ClipFlagChange(flag == 0, position)
                            )
                        )
                    } else {
                        clipFlagLiveData.postValue(
                            Pair(
                                false, ClipFlagChange(flag != 0, position)
                            )
                        )
                    }
                }

                is ApiError -> {
                    clipFlagLiveData.postValue(
                        Pair(
                            false, ClipFlagChange(flag != 0, position)
                        )
                    )
                }
            }
        }
    }

    fun followStreamer(clip: Clip, position: Int) = viewModelScope.launch(Dispatchers.IO) {
        val requestModel = StreamerClipRequest(clip.streamer?.uid, clip.uid)
        val user = clip.user

        // A null user counts as not following, so it takes the requestStreamerClip branch.
        val followStreamer =
            if (user?.isFollowing != true) {
                ivoryRepo.requestStreamerClip(requestModel)
            } else {
                ivoryRepo.createStreamerClip(requestModel)
            }

        followStreamer.apply {
            when (this) {
                is Success -> {
                    // Posts the inverted follow state. If clip.user is null, the posted value is
                    // null.
                    clipLikeLiveData.postValue(Pair(true, ClipFlagChange(clip.user?.isFollowing?.not(), position)))
                }

                is ApiError -> {
                    clipLikeLiveData.postValue(Pair(false, ClipFlagChange(clip.user?.isFollowing, position)))
                }
            }
        }
    }

    /**
     * Posts the locally stored profile first, if there is one, and then replaces it with the
     * network result. An error message goes to stringLiveData instead.
     */
    fun fetchMyProfile() = viewModelScope.launch {
        val profile = getProfile()
        if (profile != null) profileLiveData.postValue(profile)
        ivoryRepo.fetchProfile()
            .apply {
                when (this) {
                    is Success -> profileLiveData.postValue(data.data)
                    is ApiError -> stringLiveData.postValue(exception.message)
                }
            }
    }

    fun loadDeepLinkFeed(
        endpoint: String?,
        deepLinkClipId: String? = null,
        deepLinkSubfeedId: String? = null,
        isRefreshing: Boolean = false
    ) {
        // A null endpoint returns without changing state or fetching.
        if (endpoint == null) return
        initialPageKey = endpoint.toPageKey()

        currentPageKey = endpoint.toPageKey()

        // The rebuilt URL drops limit and offset, keeps every other parameter, and appends clip_id
        // and subfeed when they are given.
        val originalUri: Uri? = Uri.parse(endpoint)
        originalUri?.let { uri ->
            val uriBuilder = Uri.Builder()
                .scheme(uri.scheme)
                .encodedAuthority(uri.encodedAuthority)
                .appendEncodedPath(uri.path.orEmpty().removePrefix("/"))

            val paramsToKeep = uri.queryParameterNames
            paramsToKeep?.let { params ->
                for (param in params) {
                    if (!param.equals("limit") && !param.equals("offset")) {
                        uriBuilder.appendQueryParameter(param, uri.getQueryParameter(param))
                    }
                }
            }

            if (deepLinkClipId != null) uriBuilder.appendQueryParameter(
                "clip_id",
                deepLinkClipId
            )
            if (deepLinkSubfeedId != null) uriBuilder.appendQueryParameter(
                "subfeed",
                deepLinkSubfeedId
            )
            feedUrl = uriBuilder.build().toString()
        }
        // A non-empty clip id marks the fetch as a deep link, which cancels any pending fetch.
        // isRefreshing becomes the flag that is paired with the posted clips.
        fetchClips(!deepLinkClipId.isNullOrEmpty(), showProgressBar = isRefreshing)
    }

    fun fetchClips(isDeepLink: Boolean = false, showProgressBar: Boolean = false) {
        //Cancel earlier pending job when fetchClips is called
        if (isDeepLink || isFetching) {
            cancelPendingFetch()
        }

        // viewModelScope runs on the main dispatcher, which is what allows the setValue calls
        // below.
        fetchJob = viewModelScope.launch {

            // Returns before isFetching is set, so a missing URL leaves the fetch state untouched.
            if (feedUrl == null) return@launch
            isFetching = true

            // First page loading state while the api call is in progress
            if (currentPageKey?.offset == initialPageKey?.offset) {
                pageUiLiveData.setValue(PageUI(analytics.PageState.FIRST_PAGE_LOADING))
            }

            val feed = feedUrl!!
            val pageOffset = currentPageKey?.offset ?: ""
            // A missing key falls back to an empty offset and a limit of "4".
            val pageLimit = currentPageKey?.limit ?: "4"
            ivoryRepo.fetchClips(feed, pageOffset, pageLimit)
                .apply {
                    when (this) {
                        is Success -> {
                            //Remove clip id from url once the api call succeeds
                            this@ClipsViewModel2.stripPaginationParams()

                            val clips = data.results?.let { results ->
                                results.toList()
                            }

                            // Filters are posted only when the list is non-empty, so an empty list
                            // leaves the previous filters in place.
                            data.filtersList?.let { filtersList ->
                                if (filtersList.size > 0) {
                                    filtersLiveData.postValue(filtersList)
                                }
                            }

                            if (clips != null && clips.size > 0) {
                                clipsLiveData.postValue(Pair(showProgressBar, clips))

                                if (currentPageKey?.offset == initialPageKey?.offset) {
                                    pageUiLiveData.setValue(PageUI(analytics.PageState.FIRST_PAGE_LOADED))
                                } else {
                                    pageUiLiveData.setValue(PageUI(analytics.PageState.FURTHER_PAGES_LOADED))
                                }
                            } else {
                                // Show empty state if the first page has no clips
                                if (currentPageKey?.offset == initialPageKey?.offset) {
                                    val errorEvent = ErrorEvent(
                                        apiErrorPage = ErrorPage.HOME_TAB_FEED,
                                        errorName = "clips"
                                    )
                                    pageUiLiveData.setValue(PageUI(analytics.PageState.NO_DATA, errorEvent))
                                }
                            }
                            // Advances paging to the server's next link. A null link ends
                            // pagination.
                            val newPage = data.next
                            currentPageKey = newPage?.toPageKey()
                            isFetching = false
                        }
                        is ApiError -> {
                            // Report the error as a first page or further page error
                            val errorEvent = ErrorEvent(
                                apiErrorPage = ErrorPage.HOME_TAB_FEED,
                                ivoryApiError = exception as? ApiException2,
                                errorName = "clips"
                            )
                            // Evaluated before currentPageKey changes, so a failed first page
                            // reports FIRST_PAGE_ERROR, and the key stays in place for a retry.
                            if (currentPageKey?.offset == initialPageKey?.offset) {
                                pageUiLiveData.setValue(PageUI(analytics.PageState.FIRST_PAGE_ERROR, errorEvent))
                            } else {
                                pageUiLiveData.setValue(PageUI(analytics.PageState.FURTHER_PAGES_ERROR, errorEvent))
                            }
                            isFetching = false
                        }
                    }
                }
        }
    }

}
