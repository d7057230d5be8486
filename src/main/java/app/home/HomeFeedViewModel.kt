/*
 * Loads a paged home or search feed and publishes it to the view. Rows come from the repository,
 * are filtered to valid and supported row types, and go out through LiveData with a PageUI state
 * for first or later pages that are loading, loaded, empty or failed. Two loading paths share the
 * mutable paging state in pageKey, pageIndex and loading. fetchFeed goes through getFeedResponse
 * and a FeedTypeApplier, while fetchFeedFromURL pages a stored endpoint set by setEndpoint or
 * updateEndPointAndFetchData. insertAds splices remote-config banner rows into a page, and the
 * other methods launch one-off repository calls that each report through their own LiveData.
 */
package app.home

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.ComponentType
import app.analytics.ErrorPage
import app.analytics.RowType
import app.base.ObservableStringViewModel
import app.model.ErrorEvent
import app.repository.IvoryApi
import app.util.RemoteConfig
import app.util.toPageKey
import analytics.PageState
import analytics.SearchTab
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.belsanix.ivory.core.model.data.ads.AdConfig
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.PageUI
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.home.CategoryModel
import com.belsanix.ivory.core.model.data.home.ComponentDataModel
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.DataModel
import com.belsanix.ivory.core.model.data.home.FeedAdModel
import com.belsanix.ivory.core.model.data.home.FeedParams
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.home.FilterResponse
import com.belsanix.ivory.core.model.data.home.RecentUpdateRequest
import com.belsanix.ivory.core.model.data.home.StreamersModel
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.report.ReportResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.error.ApiException2

/**
 * Every network call below goes through ivoryRepo; coroutines run in viewModelScope, so LiveData
 * values are set on the main thread unless a launch names Dispatchers.IO.
 */
open class HomeFeedViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {

    /**
     * Zero-based counter sent as the last argument of searchFeed; loadNextPage is the only place
     * that changes it, and nothing here resets it.
     */
    private var pageIndex: Int = 0

    /**
     * Offset and limit for the next request. On the fetchFeed path a null key marks the first
     * page. After each successful load it is replaced by the response's next link, or set to null
     * when the response has none.
     */
    var pageKey: PageKey? = null

    /**
     * Set before and cleared after every fetchFeed and fetchFeedFromURL request, on both success
     * and ApiError, so a call made while one is in flight returns at once instead of starting a
     * second load.
     */
    var loading = false

    /**
     * Endpoint rebuilt without its limit and offset parameters. While it is non-null, refreshFeed
     * and loadNextPage use fetchFeedFromURL instead of fetchFeed.
     */
    private var endpointUrl: String? = null

    /**
     * Key parsed from the endpoint as given. fetchFeedFromURL treats a request as the first page
     * when pageKey's offset equals this key's offset.
     */
    private var firstPageKey: PageKey? = null

    /**
     * Each successful non-empty load posts only that page's filtered rows, not an accumulated
     * list.
     */
    var feedLiveData = MutableLiveData<List<FeedResponse>>()

    var pageUiLiveData: MutableLiveData<PageUI> = MutableLiveData()

    /**
     * Recipe id and name from every successful response, posted even when the page has no rows.
     */
    var recipeLiveData: MutableLiveData<Pair<String?,String?>> = MutableLiveData()

    /**
     * Filled once by fetchReportReason at construction; an ApiError posts an empty list.
     */
    var reportReasonsLiveData: MutableLiveData<List<ReportReasonModel>> = MutableLiveData()

    /**
     * First value is true with the enriched server response, or false with an empty
     * ReportResponseModel on ApiError.
     */
    var reportStreamLiveData: MutableLiveData<Pair<Boolean,ReportResponseModel>> = MutableLiveData()

    /**
     * First value is the server's success flag, or false on ApiError; the positions let the view
     * find the row to update.
     */
    var followStreamerLiveData: MutableLiveData<Pair<Boolean,FollowStreamCategoryData>> = MutableLiveData()

    var followGameLiveData: MutableLiveData<Pair<Boolean,FollowStreamCategoryData>> = MutableLiveData()

    /**
     * Set only on the URL path and only for its first page, whether that page has rows or is
     * empty.
     */
    var filterLiveData: MutableLiveData<FilterResponse> = MutableLiveData()

    /**
     * Kotlin runs init blocks and property initialisers in source order, so this comes after the
     * LiveData fields above: the fetch may answer at once, inside the constructor.
     */
    init {
        fetchReportReason()
    }

    /**
     * Read from remote config on first use and then kept for the life of this view model. When it
     * is null, no ad row is ever inserted: both flag checks in insertAds fail and
     * computeAdPositions returns an empty list.
     */
    private val bannerAdType by lazy {
        RemoteConfig.getAdConfig()?.bannerAds?.feedAdBanner
    }

    /**
     * A fresh applier is created for each successful fetchFeed response.
     */
    fun createMapper(): FeedTypeApplier = DefaultFeedTypeApplier()

    /**
     * Success flag plus (layoutPosition, sectionLayoutPosition) from deleteItem.
     */
    val deleteItemLiveData = MutableLiveData<Pair<Boolean,Pair<Int,Int>>>()

    /**
     * Wraps the masthead config as a one-component FULL_WIDTH_LARGE_AD row. The tab id, when
     * given, goes into the analytics payload under "source". A null masthead still yields a row,
     * with DataModel fields holding null.
     */
    private fun buildMastheadFeedResponse(masthead: AdConfig.BannerAd?, tabId: String?): FeedResponse {
        val rowType = RowType.FULL_WIDTH_LARGE_AD.value
        val components = mutableListOf<ComponentDataModel>()
        val componentTypeStr = ComponentType.FULL_WIDTH_LARGE_AD.id
        val componentName = ComponentType.FULL_WIDTH_LARGE_AD.name
        val gson = Gson()
        val ads = FeedAdModel(
            tagID = DataModel(masthead?.tagID),
            aspectRatio = DataModel(masthead?.aspectRatio)
        )
        // Serialising with Gson and parsing back turns the typed FeedAdModel into the JsonObject
        // that ComponentModel's componentData takes.
        val adsJsonObject = JsonParser.parseString(gson.toJson(ads))?.asJsonObject

        val trackerPayload = JsonObject()
        tabId?.let {
            trackerPayload.addProperty("source", it)
        }
        val componentData = ComponentModel(
            id = componentTypeStr,
            name = componentName,
            componentData = adsJsonObject,
            analytics = trackerPayload
        )

        components.add(ComponentDataModel(component = componentData))
        return FeedResponse(
            rowType = rowType,
            content = ArrayList(components)
        )
    }

    /**
     * Same shape as the masthead builder, but it builds a FULL_WIDTH_AD row and also carries
     * adHeight, converted to a string.
     */
    private fun buildSubheadFeedResponse(subhead: AdConfig.BannerAd?, tabId: String?): FeedResponse {
        val rowType = RowType.FULL_WIDTH_AD.value
        val components = mutableListOf<ComponentDataModel>()
        val componentTypeStr = ComponentType.FULL_WIDTH_AD.id
        val componentName = ComponentType.FULL_WIDTH_AD.name
        val gson = Gson()
        val ads = FeedAdModel(
            tagID = DataModel(subhead?.tagID),
            aspectRatio = DataModel(subhead?.aspectRatio),
            adHeight = DataModel(subhead?.adHeight?.toString())
        )
        val adsJsonObject = JsonParser.parseString(gson.toJson(ads))?.asJsonObject

        val trackerPayload = JsonObject()
        tabId?.let {
            trackerPayload.addProperty("source", it)
        }
        val componentData = ComponentModel(
            id = componentTypeStr,
            name = componentName,
            componentData = adsJsonObject,
            analytics = trackerPayload
        )

        components.add(ComponentDataModel(component = componentData))
        return FeedResponse(
            rowType = rowType,
            content = ArrayList(components)
        )
    }

    /**
     * The trending tab ignores searchQuery and recipeUid. Any other type is one searchFeed call
     * with the current pageKey, falling back to an empty offset and a limit of "8" when no key is
     * set.
     */
    suspend fun getFeedResponse(type: Int, searchQuery: String?, recipeUid: String?): ApiResult<PagedResponse<FeedResponse>> {
        return if (type == SearchTab.TRENDING.type) {
            getTrending()
        } else {
            ivoryRepo.searchFeed(
                searchQuery,
                type,
                pageKey?.offset ?: "",
                recipeUid,
                pageKey?.limit ?: "8",
                pageIndex
            )
        }
    }

    /**
     * Runs the two requests one after the other and concatenates their filtered rows, feed rows
     * first. For example, 3 valid feed rows and 5 search rows give 8 rows. An error from either
     * call only drops that part, and the result is Success even when both fail, with an empty
     * list.
     */
    suspend fun getTrending(): ApiResult<PagedResponse<FeedResponse>> {
        val result1 = ivoryRepo.fetchFeed()
        
        val searchResponseData = ivoryRepo.searchFeed(
            "",
            SearchTab.TRENDING.type,
            pageKey?.offset ?: "",
            null,
            pageKey?.limit ?: "8",
            pageIndex
        )

        val feedResponseList = when(result1) {
            is Success -> result1.data.results?.filterNotNull()?.filter { response -> response.isValid() && RowType.isSupported(response.rowType)   }?.toMutableList() ?: mutableListOf<FeedResponse>()
            else -> mutableListOf<FeedResponse>()
        }

        val searchResponseList = when(searchResponseData) {
            is Success -> searchResponseData.data.results?.filterNotNull()?.filter { response -> response.isValid() && RowType.isSupported(response.rowType)  }?.toMutableList() ?: mutableListOf<FeedResponse>()
            else -> mutableListOf<FeedResponse>()
        }

        val totalList = feedResponseList + searchResponseList

        val pagedResponse = PagedResponse<FeedResponse>().apply {
            this.results = totalList
        }

        return Success(pagedResponse)
    }

    /**
     * Returns a copy of list with ad rows added; list itself is not changed. feedSize is taken as
     * the number of rows before this page, and 0 selects the first-page rules.
     */
    fun insertAds(feedSize: Int, list: List<FeedResponse>, tabId: String?): MutableList<FeedResponse> {
        val feedsList = list.toMutableList()

        // The subhead goes at index shouldShowAfter only when that is positive and smaller than
        // the page size. The masthead is added afterwards at index 0, so both are placed against
        // the content rows. Example: shouldShowAfter 3 with 10 rows puts the subhead at index 3,
        // then the masthead moves it to index 4.
        if (feedSize == 0) {
            // The -1 fallback fails the positive check below, so a missing value puts no subhead
            // on the first page.
            val subheadShouldShowAfter = bannerAdType?.subhead?.shouldShowAfter ?: -1

            if (bannerAdType?.subhead?.shouldVisible == true && bannerAdType?.subhead?.enabledFeedIds?.contains(tabId) == true && subheadShouldShowAfter > 0 && feedsList.size > subheadShouldShowAfter) {
                feedsList.add(subheadShouldShowAfter, buildSubheadFeedResponse(bannerAdType?.subhead, tabId))
            }

            if (bannerAdType?.masthead?.shouldVisible == true && bannerAdType?.masthead?.enabledFeedIds?.contains(tabId) == true) {
                feedsList.add(0, buildMastheadFeedResponse(bannerAdType?.masthead, tabId))
            }

            return feedsList
        }
        
        // Both checks compare with false, so a null flag or a null id list does not return here
        // and falls through to the position logic.
        if (bannerAdType?.subhead?.shouldVisible == false) {
            return feedsList
        }
        
        if (bannerAdType?.subhead?.enabledFeedIds?.contains(tabId) == false) {
            return feedsList
        }

        // Positions are overall feed positions, counting rows before this page. Example: feedSize
        // 8 and a page of 8 rows with shouldShowAfter 3 give slots 4, 8, 12, 16 and 20, so loop
        // indexes 0, 4 and 8 hit overall slots 8, 12 and 16.
        val positions = computeAdPositions(feedSize + list.size + 1)

        // Insert a subhead ad wherever the overall feed position is an ad slot, unless an ad row is already there
        for (index in 0..list.size + 1) {
            if (positions.contains(feedSize + index)) {
                // The loop runs one past the page end, but add is only called for an index below
                // the current size, so an ad never becomes the last row.
                if (index < feedsList.size) {
                    if(feedsList[index].rowType != RowType.FULL_WIDTH_LARGE_AD.value && feedsList[index].rowType != RowType.FULL_WIDTH_AD.value) {
                        if(feedsList.size > index) {
                            feedsList.add(index, buildSubheadFeedResponse(bannerAdType?.subhead, tabId))
                        }
                    }
                }
            }
        }
        return feedsList
    }

    /**
     * Keeps the current pageKey and does nothing while it or its offset is null. Otherwise it
     * makes the same endpoint-or-fetchFeed choice as loadNextPage.
     */
    fun refreshFeed(feedParams: FeedParams) {
        if (pageKey?.offset == null)
            return

        if (endpointUrl != null) {
            fetchFeedFromURL()
        } else {
            fetchFeed(feedParams)
        }
    }

    /**
     * The result is not read; a null type is sent as "none".
     */
    fun onSearchSuggestionClicked(id: String?, type: String?) = viewModelScope.launch {
        ivoryRepo.submitRecentUpdate(RecentUpdateRequest(id, type ?: "none"))
    }

    /**
     * pageIndex only reaches searchFeed requests. The fetch then uses the stored endpoint when one
     * is set.
     */
    fun loadNextPage(feedParams: FeedParams) {
        pageIndex = pageIndex.plus(1)
        pageKey = firstPageKey

        if (endpointUrl != null) {
            fetchFeedFromURL()
        } else {
            fetchFeed(feedParams)
        }
    }

    /**
     * On Success the server's model gets the chosen reason and, from model, the streamer id and
     * name, stream id and live flag; each is null when model is null. That same object is posted.
     */
    fun reportStream(report: Report, model: FeedStreamModel?, reportReason: ReportReasonModel) = viewModelScope.launch {
        val result = ivoryRepo.submitReport(report)
        if(result is Success) {
            result.data.apply {
                this.reportReason = reportReason
            }.run {
                this.streamerId = model?.streamerUid?.data
                this.streamerName = model?.streamerName?.data
                this.streamId = model?.streamUid?.data
                this.isLive = model?.isLive
            }
            reportStreamLiveData.value = Pair(true, result.data)
        }
        else if(result is ApiError) {
            reportStreamLiveData.value = Pair(false, ReportResponseModel())
        }
    }

    /**
     * Runs on the IO dispatcher and discards the result; isLive picks fetchLiveStream or fetchVod,
     * and a null id does nothing.
     */
    fun sendStreamView(streamID: String?, isLive: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        if(streamID == null)
            return@launch
        if(isLive) {
            ivoryRepo.fetchLiveStream(streamID)
        }
        else {
            ivoryRepo.fetchVod(streamID)
        }
    }

    /**
     * Sets firstPageKey and pageKey from the raw endpoint, then stores endpointUrl as scheme,
     * authority, path and every query parameter except limit and offset. For example, a path with
     * tab, limit and offset keeps only tab. A load starts only when a URL was built.
     */
    fun setEndpoint(endpoint: String?) {
        if (endpoint == null)
            return

        firstPageKey = endpoint.toPageKey()
        pageKey = endpoint.toPageKey()

        // removePrefix drops the path's leading slash, as appendEncodedPath adds its own separator
        // after the authority.
        val uri = Uri.parse(endpoint)

        uri?.let {
            val builder = Uri.Builder()
                .scheme(it.scheme)
                .encodedAuthority(it.encodedAuthority)
                .appendEncodedPath(uri.path.orEmpty().removePrefix("/"))

            // Paging parameters are supplied separately on each request
            val queryParameterNames = it.queryParameterNames
            // queryParameterNames holds each name once and getQueryParameter returns the first
            // decoded value, so a key repeated in the query keeps only its first value.
            queryParameterNames?.forEach { key ->
                if (key != "limit" && key != "offset") {
                    builder.appendQueryParameter(key, it.getQueryParameter(key))
                }
            }

            endpointUrl = builder.build().toString()
        }

        if (endpointUrl != null) {
            fetchFeedFromURL()
        }
    }

    /**
     * Returns without posting when model, uid or isFollowing is null; otherwise it calls
     * hideStreamer when isFollowing is true and unblockStreamer when it is false. A Success whose
     * JSON has "success" flips model.isFollowing in place only when that value is true, then posts
     * it. A Success without the key posts nothing.
     */
    fun toggleFollowStreamer(model: StreamersModel?, layoutPosition: Int, sectionLayoutPosition: Int) = viewModelScope.launch {
        if(model == null)
            return@launch
        if(model.uid?.data == null)
            return@launch
        if(model.isFollowing == null)
            return@launch

        val result: ApiResult<JsonObject> = if (model.isFollowing == true) {
            ivoryRepo.hideStreamer(model.uid?.data!!)
        } else {
            ivoryRepo.unblockStreamer(model.uid?.data!!)
        }
        if(result is Success) {
            if(result.data.has("success")){
                if (result.data.get("success").asBoolean) model.isFollowing = model.isFollowing?.not()
                followStreamerLiveData.value = Pair(result.data.get("success").asBoolean, FollowStreamCategoryData(streamersModel = model, sectionLayoutPosition = sectionLayoutPosition, layoutPosition = layoutPosition))
            }
        } else if(result is ApiError) {
            followStreamerLiveData.value = Pair(false, FollowStreamCategoryData(streamersModel = model, sectionLayoutPosition = sectionLayoutPosition, layoutPosition = layoutPosition))
        }

    }

    /**
     * Each toggle below sets only one of the two models, plus the adapter positions it was given.
     */
    data class FollowStreamCategoryData(
        val streamersModel: StreamersModel? = null,
        val categoryModel: CategoryModel? = null,
        val sectionLayoutPosition: Int,
        val layoutPosition: Int
    )

    /**
     * Same flow as toggleFollowStreamer, keyed on gameUid: uninstallGame when following,
     * deleteGame otherwise, with results posted to followGameLiveData.
     */
    fun toggleGameFollow(model: CategoryModel?, layoutPosition: Int, sectionLayoutPosition: Int) = viewModelScope.launch {
        if(model == null)
            return@launch
        if(model.gameUid?.data == null)
            return@launch
        if(model.isFollowing == null)
            return@launch

        val result: ApiResult<JsonObject> = if (model.isFollowing == true) {
            ivoryRepo.uninstallGame(model.gameUid?.data!!)
        } else {
            ivoryRepo.deleteGame(model.gameUid?.data!!)
        }
        if(result is Success) {
            if(result.data.has("success")){
                if (result.data.get("success").asBoolean) model.isFollowing = model.isFollowing?.not()
                followGameLiveData.value = Pair(result.data.get("success").asBoolean, FollowStreamCategoryData(categoryModel = model, sectionLayoutPosition = sectionLayoutPosition, layoutPosition = layoutPosition))
            }
        } else if(result is ApiError) {
            followGameLiveData.value = Pair(false, FollowStreamCategoryData(categoryModel = model, sectionLayoutPosition = sectionLayoutPosition, layoutPosition = layoutPosition))
        }

    }

    /**
     * Runs on the IO dispatcher and discards the result; a null id does nothing.
     */
    fun updateCookie(streamUID: String?) = viewModelScope.launch(Dispatchers.IO) {
        if(streamUID == null)
            return@launch
        ivoryRepo.fetchPlayback(streamUID)
    }

    /**
     * Performs the same key reset and URL rebuild as setEndpoint, but calls fetchFeedFromURL
     * unconditionally.
     */
    fun updateEndPointAndFetchData(endpoint: String?, tabId:String? = null) {
        if (endpoint == null)
            return

        firstPageKey = endpoint.toPageKey()
        pageKey = endpoint.toPageKey()

        val uri = Uri.parse(endpoint)

        uri?.let {
            val builder = Uri.Builder()
                .scheme(it.scheme)
                .encodedAuthority(it.encodedAuthority)
                .appendEncodedPath(uri.path.orEmpty().removePrefix("/"))

            val queryParameterNames = it.queryParameterNames
            queryParameterNames?.forEach { key ->
                if (key != "limit" && key != "offset") {
                    builder.appendQueryParameter(key, it.getQueryParameter(key))
                }
            }

            endpointUrl = builder.build().toString()
        }
        // fetchFeedFromURL itself returns at once when endpointUrl is null or a load is running.
        fetchFeedFromURL()
    }

    /**
     * Any result other than Success, not only ApiError, posts false along with both positions.
     */
    fun deleteItem(layoutPosition: Int, sectionLayoutPosition: Int, id: String?, type: String?) {
        viewModelScope.launch {
            val response = ivoryRepo.postRecentUpdate(RecentUpdateRequest(id, type))
            if(response is Success) {
                deleteItemLiveData.value = Pair(true, Pair(layoutPosition, sectionLayoutPosition))
            } else {
                deleteItemLiveData.value = Pair(false, Pair(layoutPosition, sectionLayoutPosition))
            }
        }
    }

    // Overall feed positions (starting at 2) where a subhead ad is due, one every shouldShowAfter + 1 rows
    private fun computeAdPositions(feedSize: Int): List<Int> {
        val ads = mutableListOf<Int>()
        val adsFrequency = bannerAdType?.subhead?.shouldShowAfter
        if(adsFrequency != null) {
            // The scan runs 2 * shouldShowAfter past the given size. Example: size 17 and
            // shouldShowAfter 3 scan 2..23 and keep multiples of 4, giving 4, 8, 12, 16 and 20.
            val totalSize = feedSize + adsFrequency * 2

            for (i in 2..totalSize) {
                if(i % (adsFrequency+1) == 0){
                    ads.add(i)
                }
            }
            return ads
        }

        return emptyList()
    }

    /**
     * A null pageKey marks the first page. It shows FIRST_PAGE_LOADING, reports FIRST_PAGE_LOADED
     * instead of FURTHER_PAGES_LOADED, and is the only case where an empty result posts NO_DATA;
     * an empty later page posts no state.
     */
    fun fetchFeed(feedParams: FeedParams) = viewModelScope.launch {
        if (loading) {
            return@launch
        }

        loading = true

        if (pageKey == null) {
            pageUiLiveData.value = PageUI(PageState.FIRST_PAGE_LOADING)
        }

        // A type of -1 or the feed tab counts as the home feed; any other type only changes the
        // error page to SEARCH.
        val isSearch = feedParams.type != -1 && feedParams.type != SearchTab.FEED.type
        val errorPage = if (isSearch) ErrorPage.SEARCH else ErrorPage.HOME_TAB_FEED

        val result = getFeedResponse(feedParams.type, feedParams.searchQuery, feedParams.recipeUid)
        
        when(result) {
            is Success -> {
                val longResponse = result.data
                // Rows come from the mapped response, while recipe fields and the next link are
                // read from the unmapped one.
                val response = createMapper().applyFeedType(longResponse, feedParams.searchQuery, feedParams.type)

                recipeLiveData.value = Pair(longResponse.recipeId, longResponse.recipeName)

                val paging = pageKey == null

                val responseList = response.results?.filterNotNull()?.filter { 
                    response -> response.isValid() && RowType.isSupported(response.rowType)  
                }?.toMutableList() ?: mutableListOf()
                
                if (responseList.isNotEmpty()) {
                    feedLiveData.value = responseList

                    pageUiLiveData.value = if (paging) {
                        PageUI(PageState.FIRST_PAGE_LOADED)
                    } else {
                        PageUI(PageState.FURTHER_PAGES_LOADED)
                    }
                } else {
                    if (pageKey == null) {
                        val errorEvent = ErrorEvent(apiErrorPage = errorPage)
                        pageUiLiveData.value = PageUI(PageState.NO_DATA, errorEvent)
                    }
                }
                
                // A missing next link leaves pageKey null, which the next fetchFeed call treats as
                // a first page.
                pageKey = longResponse.next?.toPageKey()
                loading = false
            }
            is ApiError -> {
                val errorEvent = ErrorEvent(
                    apiErrorPage = errorPage,
                    ivoryApiError = result.exception as? ApiException2
                )

                // pageKey is not advanced on error, so a retry requests the same page.
                if (pageKey != null) {
                    pageUiLiveData.value = PageUI(PageState.FURTHER_PAGES_ERROR, errorEvent)
                } else {
                    pageUiLiveData.value = PageUI(PageState.FIRST_PAGE_ERROR, errorEvent)
                }
                loading = false
            }
        }
    }

    /**
     * A page counts as the first one here when pageKey's offset equals firstPageKey's offset, not
     * when the key is null. Requests fall back to an empty offset and a limit of "8".
     */
    fun fetchFeedFromURL(feedParams: FeedParams? = null) = viewModelScope.launch {
        if (loading || endpointUrl == null) {
            return@launch
        }

        loading = true

        if (pageKey?.offset == firstPageKey?.offset) {
            pageUiLiveData.value = PageUI(PageState.FIRST_PAGE_LOADING)
        }

        val result = ivoryRepo.fetchFeedPage(
            endpointUrl!!,
            pageKey?.offset ?: "",
            pageKey?.limit ?: "8"
        )
        
        when(result) {
            is Success -> {
                val responses = result.data
                val responseList = responses.results?.filterNotNull()?.filter { 
                    response -> response.isValid() && RowType.isSupported(response.rowType)  
                }?.toMutableList() ?: mutableListOf()

                recipeLiveData.value = Pair(responses.recipeId, responses.recipeName)

                if (responseList.isNotEmpty()) {
                    feedLiveData.value = responseList

                    if (pageKey?.offset == firstPageKey?.offset) {
                        pageUiLiveData.value = PageUI(PageState.FIRST_PAGE_LOADED)
                        filterLiveData.value = responses.filterResponse
                    } else {
                        pageUiLiveData.value = PageUI(PageState.FURTHER_PAGES_LOADED)
                    }
                } else {
                    if (pageKey?.offset == firstPageKey?.offset) {
                        // An empty first page is reported as NO_DATA with an ApiException2 built
                        // here, carrying status 200 and the endpoint, so the error event has
                        // details even though the call succeeded.
                        val mockException = ApiException2(
                            errorMessage = "No data received",
                            statusCode = 200,
                            apiEndPoint = endpointUrl
                        )
                        
                        val errorEvent = ErrorEvent(
                            apiErrorPage = ErrorPage.HOME_TAB_FEED,
                            ivoryApiError = mockException
                        )

                        filterLiveData.value = responses.filterResponse
                        pageUiLiveData.value = PageUI(PageState.NO_DATA, errorEvent)
                    }
                }

                // Replaced only after a Success; on ApiError the offset is kept, and the same
                // first-page comparison picks the error state.
                pageKey = responses.next?.toPageKey()
                loading = false
            }
            is ApiError -> {
                val pageState = if (pageKey?.offset == firstPageKey?.offset) {
                    PageState.FIRST_PAGE_ERROR
                } else {
                    PageState.FURTHER_PAGES_ERROR
                }

                val errorEvent = ErrorEvent(
                    apiErrorPage = ErrorPage.HOME_TAB_FEED,
                    ivoryApiError = result.exception as? ApiException2
                )

                pageUiLiveData.value = PageUI(pageState, errorEvent)
                loading = false
            }
        }
    }

    /**
     * Called from init with the "stream" category. Null entries are dropped, and a null result
     * list becomes empty.
     */
    private fun fetchReportReason() = viewModelScope.launch {
        val result = ivoryRepo.fetchReportReasons("stream")
        if(result is Success) {
            reportReasonsLiveData.value = result.data.results?.filterNotNull() ?: mutableListOf()
        }
        else if(result is ApiError) {
            reportReasonsLiveData.value = mutableListOf()
        }
    }

}
