/*
 * Loads a paged, server-driven feed for one endpoint and publishes its rows, page state, recipe
 * info, report outcomes and follow toggles through LiveData for a screen to observe. setEndpoint
 * must be called first: it records the first and next page keys, derives a base URL without paging
 * parameters and starts the first fetch. loadNextPage and refreshFeed then reuse those keys.
 * fetchDynamicFeed shares isLoading, baseUrl and the page keys, and tells the first page from
 * later ones by comparing offsets. insertAds, getAdPositions and the two ad builders splice
 * remote-config banner rows into a page the caller passes in.
 */
package app.home

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.PageState
import app.analytics.ComponentType
import app.analytics.ErrorPage
import app.analytics.RowType
import app.base.ObservableStringViewModel
import app.model.ErrorEvent
import app.repository.IvoryApi
import app.util.RemoteConfig
import app.util.toPageKey
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.belsanix.ivory.core.model.data.ads.AdConfig
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.PageUI
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.home.CategoryModel
import com.belsanix.ivory.core.model.data.home.ComponentDataModel
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.DataModel
import com.belsanix.ivory.core.model.data.home.FeedAdModel
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.home.StreamersModel
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.report.ReportResponseModel
import network.error.ApiException2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DynamicFeedViewModel constructor(
    ivoryRepo: IvoryApi
) : ObservableStringViewModel() {

    /**
     * Guards fetchDynamicFeed so only one page request runs at a time; it is set before the
     * request and cleared in both result branches.
     */
    private var isLoading = false
    /**
     * The endpoint with its limit and offset query parameters removed, built by setEndpoint; while
     * it is null, fetchDynamicFeed does nothing.
     */
    private var baseUrl: String? = null
    private val repository = ivoryRepo

    /**
     * Read from remote config once, on first access, so later config changes are not seen by this
     * instance; when it is null, insertAds adds no ads at all.
     */
    val dynamicFeedAdBanner by lazy { RemoteConfig.getAdConfig()?.bannerAds?.dynamicFeedAdBanner }

    /**
     * firstPageKey is kept for refreshFeed; nextPageKey advances after each successful page and
     * becomes null when the response has no next link, which stops loadNextPage.
     */
    private var firstPageKey: PageKey? = null
    private var nextPageKey: PageKey? = null

    /**
     * Holds only the rows of the most recently loaded page, already filtered and without ads.
     */
    val feedLiveData = MutableLiveData<List<FeedResponse>>()
    val pageStateLiveData = MutableLiveData<PageUI>()
    val recipeLiveData = MutableLiveData<Pair<String?, String?>>()
    val reportReasonsLiveData = MutableLiveData<List<ReportReasonModel>>()
    val reportResultLiveData = MutableLiveData<Pair<Boolean, ReportResponseModel>>()
    val gameFollowLiveData = MutableLiveData<Pair<Boolean, HomeFeedViewModel.FollowStreamCategoryData>>()
    val streamerFollowLiveData = MutableLiveData<Pair<Boolean, HomeFeedViewModel.FollowStreamCategoryData>>()

    /**
     * Report reasons load as soon as the ViewModel is created, independent of any endpoint.
     */
    init {
        fetchReportReasons()
    }

    /**
     * Method to fetch all report reasons
     */
    private fun fetchReportReasons() = viewModelScope.launch {
        when(val response = repository.fetchReportReasons("stream")) {
            is Success -> {
                // A null results list also yields an empty list.
                reportReasonsLiveData.value = response.data.results?.toList() ?: arrayListOf()
            }
            is ApiError -> {
                // Failure publishes an empty list, so observers get a value either way.
                reportReasonsLiveData.value = arrayListOf()
            }
        }
    }

    /**
     * Modify list and insert dynamic feed ads
     */
    fun insertAds(feedSize: Int, list: List<FeedResponse>, tabId: String?): List<FeedResponse> {
        // Works on a copy, so the passed list is left unchanged. feedSize is the number of rows
        // the caller already has; 0 means the first page, where at most one subhead goes after
        // shouldShowAfter rows and a masthead goes on top.
        val mutableList: MutableList<FeedResponse> = list.toMutableList()
        if (feedSize == 0) {
            val subheadAdPos = dynamicFeedAdBanner?.subhead?.shouldShowAfter ?: -1
            // The subhead is placed first so its index counts from the page's own rows; adding the
            // masthead at 0 afterwards shifts it down by one. Example: shouldShowAfter 3 and 8
            // rows puts the subhead at index 3, and the masthead then moves it to index 4.
            if (dynamicFeedAdBanner?.subhead?.shouldVisible == true && subheadAdPos > 0 && mutableList.size > subheadAdPos) {
                mutableList.add(subheadAdPos, createSubheadAd(dynamicFeedAdBanner?.subhead, tabId))
            }
            if (dynamicFeedAdBanner?.masthead?.shouldVisible == true) {
                mutableList.add(0, createMastheadAd(dynamicFeedAdBanner?.masthead, tabId))
            }
        } else if (dynamicFeedAdBanner?.subhead?.shouldVisible != false) {
            // For later pages a missing subhead config still passes the check, but getAdPositions
            // then returns nothing. Example: shouldShowAfter 3, feedSize 10 and 8 new rows give
            // positions 4, 8, 12, 16, 20, 24 from getAdPositions(19); i runs 0..9, so positions 12
            // and 16 match at i 2 and 6.
            val adPositions = getAdPositions(feedSize + list.size + 1)
            for (i in 0..list.size + 1) {
                if (adPositions.contains(feedSize + i)) {
                    // An ad is skipped when the row already at i is an ad row, and only indices
                    // inside the current list are used; insertions earlier in this loop grow the
                    // list, so later indices refer to the grown list.
                    if (i < mutableList.size && (mutableList[i].rowType != RowType.FULL_WIDTH_LARGE_AD.value && mutableList[i].rowType != RowType.FULL_WIDTH_AD.value) && mutableList.size > i) {
                        mutableList.add(i, createSubheadAd(dynamicFeedAdBanner?.subhead, tabId))
                    }
                }
            }
        }
        return mutableList
    }

    /**
     * Does nothing when there is no next offset, which is the case after the last page.
     */
    fun loadNextPage() {
        nextPageKey?.offset?.let {
            fetchDynamicFeed()
        }
    }

    /**
     * Resetting to the first key makes fetchDynamicFeed treat the request as the first page again;
     * the call is ignored while a load is running.
     */
    fun refreshFeed() {
        nextPageKey = firstPageKey
        fetchDynamicFeed()
    }

    /**
     * Method to submit a stream report
     */
    fun reportStream(
        report: Report,
        model: FeedStreamModel?,
        reportReason: ReportReasonModel
    ) = viewModelScope.launch {
        // On success the returned model is filled in with the chosen reason and the stream's ids,
        // name and live flag before it is published with true; on failure an empty
        // ReportResponseModel is published with false.
        when (val response = repository.submitReport(report)) {
            is Success -> {
                // Populate report response to send to observers
                val reportResult = response.data
                reportResult.reportReason = reportReason
                reportResult.streamerId = model?.streamerUid?.data
                reportResult.streamerName = model?.streamerName?.data
                reportResult.streamId = model?.streamUid?.data
                reportResult.isLive = model?.isLive
                reportResultLiveData.value = Pair(true, reportResult)
            }
            is ApiError -> {
                reportResultLiveData.value = Pair(false, ReportResponseModel())
            }
        }
    }

    /**
     * Method to increase stream view count
     */
    fun sendStreamView(streamID: String?, isLive: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        // Runs on the IO dispatcher and discards the repository result; a null id sends nothing.
        streamID ?: return@launch
        if (isLive) repository.fetchLiveStream(streamID)
        else repository.fetchVod(streamID)
    }

    /**
     * Toggle follow status for streamer
     */
    fun toggleFollowStreamer(model: StreamersModel?, layoutPosition: Int, sectionLayoutPosition: Int) = viewModelScope.launch {
        // Nothing is sent or published unless the model, its uid and its follow flag are all
        // present.
        val streamer = model ?: return@launch
        val uid = streamer.uid?.data ?: return@launch
        val isFollowing = streamer.isFollowing ?: return@launch
        val response =
            if (isFollowing) repository.hideStreamer(uid) else repository.unblockStreamer(uid)
        when (response) {
            is Success -> {
                // A success body without a "success" key publishes nothing; an ApiError publishes
                // false and leaves the local flag unchanged.
                if (response.data.has("success")) {
                    // Local state flips when the "success" key is true; the emitted flag is that
                    // key's value.
                    if (response.data["success"].asBoolean) streamer.isFollowing = !isFollowing
                    // Carries the model and both positions the caller passed, with no category.
                    streamerFollowLiveData.value = Pair(
                        response.data["success"].asBoolean,
                        HomeFeedViewModel.FollowStreamCategoryData(
                            streamer,
                            null,
                            sectionLayoutPosition,
                            layoutPosition
                        )
                    )
                }
            }
            is ApiError -> {
                streamerFollowLiveData.value = Pair(
                    false,
                    HomeFeedViewModel.FollowStreamCategoryData(
                        streamer,
                        null,
                        sectionLayoutPosition,
                        layoutPosition
                    )
                )
            }
        }
    }

    /**
     * Toggle follow status for game
     */
    fun toggleGameFollow(model: CategoryModel?, layoutPosition: Int, sectionLayoutPosition: Int) = viewModelScope.launch {
        // Same flow as toggleFollowStreamer, for a category: uninstallGame when following,
        // deleteGame otherwise, and the flag flips only when the body's "success" is true.
        val category = model ?: return@launch
        val uid = category.gameUid?.data ?: return@launch
        val isFollowing = category.isFollowing ?: return@launch
        val response =
            if (isFollowing) repository.uninstallGame(uid) else repository.deleteGame(uid)
        when (response) {
            is Success -> {
                if (response.data.has("success")) {
                    if (response.data["success"].asBoolean) category.isFollowing = !isFollowing
                    gameFollowLiveData.value = Pair(
                        response.data["success"].asBoolean,
                        HomeFeedViewModel.FollowStreamCategoryData(
                            null,
                            category,
                            sectionLayoutPosition,
                            layoutPosition
                        )
                    )
                }
            }
            is ApiError -> {
                gameFollowLiveData.value = Pair(
                    false,
                    HomeFeedViewModel.FollowStreamCategoryData(
                        null,
                        category,
                        sectionLayoutPosition,
                        layoutPosition
                    )
                )
            }
        }
    }

    /**
     * Requires a non-null id; the fetchPlayback result is discarded.
     */
    fun updateCookie(streamUID: String?) = viewModelScope.launch {
        streamUID ?: return@launch
        repository.fetchPlayback(streamUID)
    }

    fun setEndpoint(endpoint: String?) {
        // A null endpoint changes nothing and starts no fetch.
        endpoint ?: return
        // Both keys start from the same endpoint, so the first fetch sees equal offsets and is
        // treated as the first page.
        firstPageKey = endpoint.toPageKey()
        nextPageKey = endpoint.toPageKey()
        val uri = Uri.parse(endpoint)
        uri?.let {
            val builder = Uri.Builder()
                .scheme(uri.scheme)
                .encodedAuthority(uri.encodedAuthority)
                .appendEncodedPath(uri.path.orEmpty().removePrefix("/"))
            // limit and offset are dropped because fetchDynamicFeed passes them separately from
            // the page key; for example a path ending in /feed?tab=a&limit=8&offset=0 keeps only
            // tab=a. Values are decoded by getQueryParameter and encoded again by
            // appendQueryParameter.
            uri.queryParameterNames?.filter { it != "limit" && it != "offset" }
                ?.forEach { builder.appendQueryParameter(it, uri.getQueryParameter(it)) }
            baseUrl = builder.build().toString()
        }
        fetchDynamicFeed()
    }

    /**
     * Builds one full-width large ad row with a single component whose data holds the masthead tag
     * ID and aspect ratio.
     */
    fun createMastheadAd(masthead: AdConfig.BannerAd?, tabId: String?): FeedResponse {
        val rowType = RowType.FULL_WIDTH_LARGE_AD.value
        val dataModels = arrayListOf<ComponentDataModel>()

        val componentType = ComponentType.FULL_WIDTH_LARGE_AD
        val componentTypeId = componentType.id
        val componentName = componentType.name

        val gson = Gson()
        // The ad model is serialized with Gson and parsed back so the component receives it as a
        // JsonObject.
        val dataJson =
            JsonParser.parseString(
                gson.toJson(
                    FeedAdModel(
                        tagID = DataModel(masthead?.tagID),
                        aspectRatio = DataModel(masthead?.aspectRatio),
                    ),
                ),
            )?.asJsonObject
        val sourceJson =
            JsonObject().apply {
                tabId?.let {
                    addProperty(
                        "source",
                        it,
                    )
                }
            }

        val componentModel =
            ComponentModel(
                id = componentTypeId,
                name = componentName,
                componentData = dataJson,
                analytics = sourceJson,
            )
        dataModels.add(ComponentDataModel(component = componentModel))

        return FeedResponse(rowType, dataModels)
    }

    /**
     * Same shape as createMastheadAd but as a full-width ad row, and the data also carries the ad
     * height converted to a string.
     */
    fun createSubheadAd(subhead: AdConfig.BannerAd?, tabId: String?): FeedResponse {
        val rowType = RowType.FULL_WIDTH_AD.value
        val dataModels = arrayListOf<ComponentDataModel>()

        val componentType = ComponentType.FULL_WIDTH_AD
        val componentTypeId = componentType.id
        val componentName = componentType.name

        val gson = Gson()
        val dataJson =
            JsonParser.parseString(
                gson.toJson(
                    FeedAdModel(
                        tagID = DataModel(subhead?.tagID),
                        aspectRatio = DataModel(subhead?.aspectRatio),
                        adHeight = DataModel(subhead?.adHeight?.toString()),
                    ),
                ),
            )?.asJsonObject
        val sourceJson =
            JsonObject().apply {
                tabId?.let {
                    addProperty(
                        "source",
                        it,
                    )
                }
            }

        val componentModel =
            ComponentModel(
                id = componentTypeId,
                name = componentName,
                componentData = dataJson,
                analytics = sourceJson,
            )

        dataModels.add(ComponentDataModel(component = componentModel))

        return FeedResponse(rowType, dataModels)
    }

    /**
     * Fetches the page named by nextPageKey; it returns at once while a load is running or before
     * setEndpoint has set baseUrl.
     */
    fun fetchDynamicFeed() = viewModelScope.launch {
        if (isLoading) return@launch
        val url = baseUrl ?: return@launch
        isLoading = true
        // A request counts as the first page when its offset equals the first key's offset,
        // including when both are null.
        if (nextPageKey?.offset == firstPageKey?.offset) {
            pageStateLiveData.value = PageUI(pageState = PageState.FIRST_PAGE_LOADING)
        }
        // Without a key, an empty offset and a limit of "8" are sent.
        val offset = nextPageKey?.offset ?: ""
        val limit = nextPageKey?.limit ?: "8"
        when (val response = repository.fetchFeedPage(url, offset, limit)) {
            is Success -> {
                recipeLiveData.value = Pair(response.data.recipeId, response.data.recipeName)
                // Rows that fail isValid or have an unsupported row type are dropped before
                // publishing.
                val dynamicFeedList = response.data.results?.toList()?.filter { it.isValid() && RowType.isSupported(it.rowType) }?.toMutableList()
                if (dynamicFeedList?.isNotEmpty() == true) {
                    feedLiveData.value = dynamicFeedList
                    if (nextPageKey?.offset == firstPageKey?.offset) {
                        pageStateLiveData.value = PageUI(pageState = PageState.FIRST_PAGE_LOADED)
                    } else {
                        pageStateLiveData.value =
                            PageUI(pageState = PageState.FURTHER_PAGES_LOADED)
                    }
                } else {
                    // An empty later page publishes no rows and no state, but the key still
                    // advances below.
                    if (nextPageKey?.offset == firstPageKey?.offset) {
                        pageStateLiveData.value = PageUI(pageState = PageState.NO_DATA, errorEvent = ErrorEvent(apiErrorPage = ErrorPage.DYNAMIC_FEED))
                    }
                }
                // A null next link leaves nextPageKey null, which ends paging.
                nextPageKey = response.data.next?.toPageKey()
                isLoading = false
            }
            is ApiError -> {
                // On error nextPageKey is kept, so the next call retries the same page; the
                // exception is attached only when it is an ApiException2.
                if (nextPageKey?.offset == firstPageKey?.offset) {
                    pageStateLiveData.value = PageUI(pageState = PageState.FIRST_PAGE_ERROR, errorEvent = ErrorEvent(apiErrorPage = ErrorPage.DYNAMIC_FEED, ivoryApiError = response.exception as? ApiException2))
                } else {
                    pageStateLiveData.value = PageUI(pageState = PageState.FURTHER_PAGES_ERROR, errorEvent = ErrorEvent(apiErrorPage = ErrorPage.DYNAMIC_FEED, ivoryApiError = response.exception as? ApiException2))
                }
                isLoading = false
            }
        }
    }

    /**
     * Lists positions that are multiples of shouldShowAfter + 1, from 2 up to feedSize + 2 *
     * shouldShowAfter, or nothing without a subhead config. Example: shouldShowAfter 2 and
     * feedSize 5 scan 2..9 and return 3, 6, 9. With shouldShowAfter 0 every position from 2 to
     * feedSize is returned.
     */
    fun getAdPositions(feedSize: Int): List<Int> {
        val adPositions = arrayListOf<Int>()
        val subheadAdPos = dynamicFeedAdBanner?.subhead?.shouldShowAfter ?: return emptyList()
        for (i in 2..feedSize + subheadAdPos * 2) {
            if (i % (subheadAdPos + 1) == 0) adPositions.add(i)
        }
        return adPositions
    }
}
