/*
 * Shows a paged feed loaded from an endpoint passed in the launching intent, and turns adapter
 * callbacks into analytics and deep-link navigation. onBindingCreated reads the extras, gives the
 * endpoint to DynamicFeedViewModel, attaches the adapter and starts the observers. Each feed
 * emission gets ad rows from insertAds and is appended to `feed`, the one list shared with
 * FeedAdapter and FeedImpressionTracker. Click callbacks copy their indices into EventHelper tab
 * info before handing a deep link to DeepLinkHandler. Session counters are reset in onStart and on
 * pull-to-refresh, and are logged as "dynamic_feed_info" in onStop and on refresh. pendingRefresh
 * makes the next result replace the rows instead of appending to them, and it blocks next-page
 * loads until then.
 */
package com.belsanix.ivory.view.activities

import app.adapters.FeedAdapter
import app.ads.banner.BannerAdHelper
import analytics.AnalyticsScreen
import analytics.PageState
import analytics.ShareSource
import analytics.TabEventData
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clip.playCenteredItem
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.home.CategoryModel
import com.belsanix.ivory.core.model.data.home.FeedClickMetadata
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.home.ImagesModel
import com.belsanix.ivory.core.model.data.home.StreamersModel
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import databinding.ActivityDynamicFeedBinding
import deeplink.DeepLinkHandler
import app.feed.AlitaBannerViewHolder
import app.feed.ClipsViewHolderBase
import app.feed.HorizontalSectionHolder
import app.home.DynamicFeedViewModel
import app.injection.DynamicFeedInjectActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listeners.BottomMenuListener
import app.listeners.EndOfListCallback
import app.listeners.ReportReasonListener
import app.analytics.ComponentType
import app.analytics.ImpressionSource
import app.analytics.RowType
import app.util.feedPosition
import app.util.slotIndex
import app.util.EventHelper
import app.util.FeedImpressionTracker
import app.util.getStringRes
import app.util.isLoggedIn
import app.util.loadImage
import app.util.logVisitTab
import app.util.now
import app.util.setGone
import app.util.setVisible
import app.util.shareFeedStreamClip
import app.util.shareFeedVideo
import app.util.trackErrorEvent

/**
 * Adapter callbacks pass 1-based row indices, so row vIndex is read as feed[vIndex - 1]: vIndex 3
 * reads feed[2]. Follow results from the view model index feed directly with layoutPosition.
 */
class DynamicFeedActivity : DynamicFeedInjectActivity<ActivityDynamicFeedBinding>(ActivityDynamicFeedBinding::bind),
    FeedAdapter.FeedUIListener, EndOfListCallback {

    private val viewModel by viewModels<DynamicFeedViewModel>()
    /**
     * Backing list for the adapter and the impression tracker, which both get this same instance
     * below. Every change to it must be followed by the matching notify call on feedAdapter.
     */
    private val feed = arrayListOf<FeedResponse>()
    private val reportReasons = arrayListOf<ReportReasonModel>()
    /**
     * Declared after `feed` so that the tracker and the adapter get the initialized list.
     */
    private val impressionTracker = FeedImpressionTracker(feed, ImpressionSource("dynamic_feed"))
    private val feedAdapter = FeedAdapter(feed, this, impressionTracker)
    /**
     * Keeps the largest position reported per section name by onSectionClicked.
     */
    private val sectionPositions = HashMap<String, Int>()

    // Paging info
    private var cardsRendered = 0
    /**
     * Derived from lastCardIndex in blocks of 8 cards, so lastCardIndex 17 gives 3 pages.
     */
    private var pagesScrolled = 0
    /**
     * Counted by onSwiped and logged only when greater than zero.
     */
    private var featuredSwipedLeft = 0
    private var featuredSwipedRight = 0
    /**
     * -1 means nothing has been reported yet. logSessionInfo leaves out the clicked indices while
     * they are still -1.
     */
    private var lastCardIndex = -1
    private var clickedVIndex = -1
    private var clickedHIndex = -1
    /**
     * Filled from recipeLiveData and cleared on pull-to-refresh, but not by resetPagingState.
     */
    private var recipeId: String? = null
    private var recipeName: String? = null
    private var clickedCardType: String? = null
    private var componentName: String? = null
    private var sectionName: String? = null
    /**
     * Set by resetPagingState. logSessionInfo subtracts it from now() to get the time spent.
     */
    private var sessionStartMillis: Long = 0
    /**
     * Set to "card_click" or "refresh". A null value is logged as "page_change".
     */
    private var exitMode: String? = null
    /**
     * Set whenever a refresh is requested. The next feed emission or first-page error clears the
     * stale rows and resets the flag, and until then onEndOfList loads no more pages.
     */
    private var pendingRefresh = false
    /**
     * 0-based adapter positions of BANNER_V2 rows that have been reported, used to start and stop
     * banner auto-scroll in onStart and onStop.
     */
    private val bannerPositions = HashSet<Int>()

    /**
     * Read from the "t" extra. Used for the toolbar, for ad insertion and for the banner preload
     * on destroy.
     */
    private var feedTitle: String? = null

    /**
     * Registered in onStart and unregistered in onStop, so each registration has a matching
     * unregister.
     */
    private val followingReceiver = FollowingReceiver()

    override fun isGachaInitiallyEnabled(): Boolean = true

    /**
     * Preloads the banner ad page for this feed's title, but only when a title was passed.
     */
    override fun onDestroy() {
        super.onDestroy()
        feedTitle?.let {
            BannerAdHelper.preloadPage(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // Detaches every visible clip holder. The safe cast makes this a no-op if the layout
        // manager is not a LinearLayoutManager. With no visible items both find calls return -1,
        // so the loop runs once on -1 and no holder is cast.
        val lm = binding.feedRV.layoutManager as? LinearLayoutManager
        if (lm != null) {
            val start = lm.findFirstVisibleItemPosition()
            val end = lm.findLastVisibleItemPosition()
            for (i in start..end) {
                val h = binding.feedRV.findViewHolderForAdapterPosition(i)
                (h as? ClipsViewHolderBase<*>)?.onDetached()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts playback of whichever item is centred.
        binding.feedRV.playCenteredItem()
    }

    override fun onStart() {
        super.onStart()
        // Each start begins a new session, paired with the logSessionInfo call in onStop.
        resetPagingState()

        // Listens for "update_following" broadcasts with the receiver not exported, so other apps
        // cannot deliver to it.
        ContextCompat.registerReceiver(
            this, followingReceiver, IntentFilter("update_following"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // Only banners whose holders are currently bound are found; other positions give null and
        // are skipped.
        for (position in bannerPositions) {
            val banner =
                binding.feedRV.findViewHolderForAdapterPosition(position) as? AlitaBannerViewHolder
            banner?.startAutoScroll()
        }
        val lm = binding.feedRV.layoutManager as? LinearLayoutManager
        if (lm != null) {
            val start = lm.findFirstVisibleItemPosition()
            val end = lm.findLastVisibleItemPosition()
            for (i in start..end) {
                // Tells each visible clip holder it is visible again, mirroring onPause and
                // onStop.
                val h = binding.feedRV.findViewHolderForAdapterPosition(i)
                (h as? ClipsViewHolderBase<*>)?.onBecomeVisible(true)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // onStart registers the receiver again.
        unregisterReceiver(followingReceiver)
        // Logs the session before the next onStart resets its counters.
        logSessionInfo()

        // Stops banner auto-scroll for bound banners while the screen is not visible.
        for (position in bannerPositions) {
            val banner =
                binding.feedRV.findViewHolderForAdapterPosition(position) as? AlitaBannerViewHolder
            banner?.stopAutoScroll()
        }
        val lm = binding.feedRV.layoutManager as? LinearLayoutManager
        if (lm != null) {
            val start = lm.findFirstVisibleItemPosition()
            val end = lm.findLastVisibleItemPosition()
            for (i in start..end) {
                val h = binding.feedRV.findViewHolderForAdapterPosition(i)
                (h as? ClipsViewHolderBase<*>)?.onFeedVisibilityChanged(true)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dynamic_feed
    }

    /**
     * Records the banner as the clicked card and opens its deep link. clickedVIndex is fixed at 0,
     * while the tab info and feedPosition take the passed vIndex.
     */
    override fun onBannerImpression(deepLinkUri: Uri, bannerEventPos: Int, vIndex: Int) {
        clickedCardType = "home_featured"
        clickedVIndex = 0
        clickedHIndex = bannerEventPos
        EventHelper.getTabInfo()?.apply {
            this.cardHPosition = clickedHIndex
            this.cardVPosition = vIndex
            this.ingredientName = clickedCardType
        }
        // slotIndex and feedPosition are shared top-level values and are set before the deep link
        // is handled.
        slotIndex = clickedHIndex
        feedPosition = vIndex
        val deepLinkHandler = DeepLinkHandler(this)
        deepLinkHandler.handleUri(deepLinkUri)
    }

    override fun onCardImpression(vIndex: Int, hIndex: Int) {
        try {
            // vIndex 0 or past the end throws here. The exception is caught and printed so the
            // screen does not crash.
            val feedResponse = feed[vIndex - 1]
            impressionTracker.trackSwipeImageImpression(feedResponse, vIndex, hIndex)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * Handles a click on a component inside row vIndex, where hIndex is also 1-based into the
     * row's content. Index errors from either lookup are caught for the whole method, so nothing
     * is tracked or opened for a bad index.
     */
    override fun onFeedClicked(
        deepLink: Uri?,
        vIndex: Int,
        hIndex: Int,
        cardLabel: String?,
        data: FeedClickMetadata?
    ) {
        try {
            clickedCardType = cardLabel
            clickedVIndex = vIndex
            clickedHIndex = hIndex
            exitMode = "card_click"
            val feedResponse = feed[vIndex - 1]
            val component = feedResponse.content?.get(hIndex - 1)?.component
            componentName = component?.let { ComponentType.fromId(it.id).toString() }
            sectionName = feedResponse.title

            // The count is looked up by the component's uid, and a missing uid counts as 1.
            val impCount = component?.componentUid?.let { impressionTracker.getImpressionCount(it) }
                ?: 1

            // Keeps the reported impressions at least 1: a count of 0 becomes 1, and 4 stays 4.
            val impressionsCount = if ((impCount == 0)) {
                1
            } else {
                impCount
            }

            // Skipped entirely when there is no current tab info.
            EventHelper.getTabInfo()?.apply {
                this.cardHPosition = hIndex
                this.cardVPosition = vIndex
                this.ingredientName = clickedCardType
                this.cardImpressions = impressionsCount
                this.sourceCardType = componentName
                this.sectionName = this@DynamicFeedActivity.sectionName
            }

            slotIndex = hIndex
            feedPosition = vIndex

            // referrer
            EventHelper.referrer = sectionName
            EventHelper.getTabInfo()?.tabName?.let { EventHelper.primarySource = it }

            // The click is tracked before navigation starts.
            impressionTracker.trackCardClick(feedResponse, vIndex, hIndex, impressionsCount)
            DeepLinkHandler(this).handleUriWithData(deepLinkUri = deepLink, data = data)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * Handles swipe-image cards. The row's first content entry always holds the images, and hIndex
     * picks the image, 1-based.
     */
    override fun onCardClicked(deepLink: Uri?, vIndex: Int, hIndex: Int, cardLabel: String?) {

        try {
            clickedCardType = cardLabel
            clickedVIndex = vIndex
            clickedHIndex = hIndex
            exitMode = "card_click"
            val feedResponse = feed[vIndex - 1]
            val content = feedResponse.content?.get(0)
            componentName =
                content?.component?.let { ComponentType.fromId(it.id).toString() }
            sectionName = feedResponse.title

            // A model that is not ImagesModel yields a null uid, so the impression count falls
            // back to 1.
            val parsedModel = content?.component?.getParsedModel() as? ImagesModel
            val imageModel = parsedModel?.imagesModel?.get(hIndex - 1)
            val feedUid = imageModel?.thumbnail?.data
            // Impressions for a swipe image are keyed by its thumbnail data.
            val impCount = feedUid?.let { impressionTracker.getImpressionCount(it) } ?: 1

            val impressionsCount = if ((impCount == 0)) {
                1
            } else {
                impCount
            }

            EventHelper.getTabInfo()?.apply {
                this.cardHPosition = hIndex
                this.cardVPosition = vIndex
                this.ingredientName = clickedCardType
                this.cardImpressions = impressionsCount
                this.sourceCardType = componentName
                this.sectionName = this@DynamicFeedActivity.sectionName
            }

            slotIndex = hIndex
            feedPosition = vIndex

            // referrer
            EventHelper.referrer = sectionName
            EventHelper.getTabInfo()?.tabName?.let { EventHelper.primarySource = it }
            impressionTracker.trackSwipeCardClick(feedResponse, vIndex, hIndex)

            // Unlike onFeedClicked, no click metadata is passed with the link.
            DeepLinkHandler(this).handleUri(deepLinkUri = deepLink)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    override fun onStreamClicked(streamUID: String?) {
        viewModel.updateCookie(streamUID)
    }

    /**
     * A login change reloads the feed from scratch, and the flag makes the result replace the
     * current rows.
     */
    override fun onLoginStateChanged(loggedIn: Boolean) {
        viewModel.refreshFeed()
        pendingRefresh = true
    }

    /**
     * Records the position on the main thread. A null name is ignored, and a smaller position
     * never lowers the stored one: 3 then 1 leaves 3.
     */
    override fun onSectionClicked(position: Int, sectionName: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            if (sectionName != null) {
                sectionPositions[sectionName]?.let {
                    sectionPositions[sectionName] = maxOf(position, it)
                } ?: run {
                    sectionPositions[sectionName] = position
                }
            }
        }
    }

    override fun onStreamLiveChanged(streamID: String?, isLive: Boolean) {
        viewModel.sendStreamView(streamID, isLive)
    }

    override fun onStreamersClicked(
        model: StreamersModel?,
        layoutPosition: Int,
        sectionLayoutPosition: Int
    ) {
        // Following needs a login; otherwise the login dialog opens with a source tag. The result
        // arrives through streamerFollowLiveData.
        if (isLoggedIn()) {
            viewModel.toggleFollowStreamer(model, layoutPosition, sectionLayoutPosition)
        } else {
            launchLoginDialog(source = "follow_streamer_profile")
        }
    }

    override fun onCategoryClicked(
        model: CategoryModel?,
        layoutPosition: Int,
        sectionLayoutPosition: Int
    ) {
        // Same login gate as for streamers. The result arrives through gameFollowLiveData.
        if (isLoggedIn()) {
            viewModel.toggleGameFollow(model, layoutPosition, sectionLayoutPosition)
        } else {
            launchLoginDialog(source = "follow_category")
        }
    }

    override fun onSearchClicked(
        sectionAdapterPosition: Int,
        position: Int,
        searchQuery: String?,
        type: String?,
    ) {

    }

    override fun onSearchResultClicked(
        sectionAdapterPosition: Int,
        feedAdapterPosition: Int,
        searchQuery: String?,
        type: String?,
    ) {

    }

    /**
     * index is 1-based like the click callbacks. Only the furthest index counts, so scrolling back
     * up does not lower pagesScrolled.
     */
    override fun onItemPositionChanged(index: Int) {
        lastCardIndex = maxOf(index, lastCardIndex)
        pagesScrolled = (lastCardIndex / 8) + 1

        // Banner positions are stored 0-based, as index - 1, to match adapter positions.
        val feedResponse = feed[index - 1]
        if (feedResponse.rowType == RowType.BANNER_V2.value) {
            bannerPositions.add(index - 1)
        }
    }

    override fun onSwiped(swipedLeft: Boolean) {
        if (swipedLeft) {
            featuredSwipedLeft++
        } else {
            featuredSwipedRight++
        }
    }

    /**
     * Reloads only when nothing has been shown yet; a feed that already has rows is kept.
     */
    override fun onNetworkConnected() {
        if (feed.isEmpty()) {
            viewModel.refreshFeed()
            pendingRefresh = true
        }
    }

    private fun observeViewModel() {
        binding.feedErrorView.setGone()
        binding.progressBar.setGone()
        // No item animator, so range inserts and full resets are not animated.
        binding.feedRV.itemAnimator = null

        viewModel.feedLiveData.observe(this) {

            // A pending refresh drops the old rows before the fresh first page is appended.
            if (pendingRefresh) {
                feed.clear()
                feedAdapter.notifyDataSetChanged()
                pendingRefresh = false
            }

            binding.refreshFeed.isRefreshing = false
            // insertAds gets the current size and the title, and returns the rows to append. The
            // notification covers exactly those rows: with 10 rows held and 6 returned, it is
            // notifyItemRangeInserted(10, 6).
            val startIndex = feed.size
            val updatedList: List<FeedResponse> =
                viewModel.insertAds(startIndex, it, feedTitle)
            feed.addAll(updatedList)
            cardsRendered = feed.size
            feedAdapter.notifyItemRangeInserted(startIndex, updatedList.size)

            // Posted so the tracker attaches after the inserted rows have been laid out.
            binding.feedRV.post {
                impressionTracker.attachRecyclerView(binding.feedRV)
            }
        }
        viewModel.pageStateLiveData.observe(this) {
            it.errorEvent?.apply {
                // The error is tagged with the activity title, or "na" when there is none, before
                // it is tracked.
                this.homeTabId = this@DynamicFeedActivity.title?.toString() ?: "na"
                this@DynamicFeedActivity.trackErrorEvent(this)
            }
            renderPageState(it.pageState)
        }
        viewModel.recipeLiveData.observe(this) {
            recipeId = it.first
            recipeName = it.second
            impressionTracker.setScreenName(recipeId)
            impressionTracker.setFeedName(recipeName)
        }

        viewModel.reportReasonsLiveData.observe(this) {
            // Each emission appends to the list that the report sheet shows.
            reportReasons.addAll(it)
        }
        viewModel.reportResultLiveData.observe(this) {
            // Only a successful report is logged and confirmed. Missing title or message text is
            // shown as an empty string.
            if (it.first) {
                EventHelper.logReportVideo(this, it.second)
                val reportData = it.second.data
                showReportedSheet(R.drawable.ic_thumb, reportData?.title.orEmpty(), reportData?.message.orEmpty())
            }
        }
        // Impression tracking reattaches whenever scrolling stops, and the centred item is
        // re-evaluated for playback on every scroll step.
        binding.feedRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    impressionTracker.attachRecyclerView(rv)
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                rv.playCenteredItem()
            }
        })
    }

    private fun setupListeners(title: String?) {
        // Order matters here: the session is logged with exit mode "refresh" before the recipe and
        // the counters are cleared. Resetting first would log an empty session.
        binding.refreshFeed.setOnRefreshListener {
            viewModel.refreshFeed()
            pendingRefresh = true
            exitMode = "refresh"
            logSessionInfo()
            recipeId = null
            recipeName = null
            resetPagingState()
        }
        binding.backButton.setOnClickListener { onBackPressed() }

        // The pair carries a success flag and the follow result. The updated model goes into the
        // section entry, and only the inner adapter item is refreshed. If the row is off screen,
        // the holder is null and the new model is picked up on the next bind.
        viewModel.streamerFollowLiveData.observe(this) {
            if (it.first) {
                try {
                    val feedResponse =
                        feed[it.second.layoutPosition].content?.get(it.second.sectionLayoutPosition)
                    if (feedResponse != null) {
                        feedResponse.component?.updateParsedModel(it.second.streamersModel)
                        val holder = binding.feedRV.findViewHolderForAdapterPosition(
                            it.second.layoutPosition
                        )
                        val sectionHolder = holder as? HorizontalSectionHolder
                        sectionHolder?.adapter?.notifyItemChanged(it.second.sectionLayoutPosition)
                    }

                    // analytics event
                    EventHelper.logFollowEvent(
                        this,
                        true,
                        true,
                        it.second.streamersModel?.streamerName?.data ?: "",
                        it.second.streamersModel?.uid?.data ?: "",
                        video = true,
                        isNotUnfollowPrompt = true,
                    )
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
        }

        // Same flow as the streamer follow, but for categories, and the event is logged with video
        // false.
        viewModel.gameFollowLiveData.observe(this) {
            if (it.first) {
                try {
                    val feedResponse =
                        feed[it.second.layoutPosition].content?.get(it.second.sectionLayoutPosition)
                    if (feedResponse != null) {
                        feedResponse.component?.updateParsedModel(it.second.categoryModel)
                        val holder = binding.feedRV.findViewHolderForAdapterPosition(
                            it.second.layoutPosition
                        )
                        val sectionHolder = (holder as? HorizontalSectionHolder)
                        sectionHolder?.adapter?.notifyItemChanged(it.second.sectionLayoutPosition)
                    }
                    // analytics event
                    EventHelper.logFollowEvent(
                        this,
                        true,
                        false,
                        it.second.categoryModel?.title?.data ?: "",
                        it.second.categoryModel?.gameUid?.data ?: "",
                        video = false,
                        isNotUnfollowPrompt = true,
                    )
                } catch (ae: IndexOutOfBoundsException) {
                    ae.printStackTrace()
                }
            }
        }
    }

    override fun onEndOfList() {
        // While a refresh is pending no further page is requested, so older pages are not appended
        // onto a feed that is about to be cleared.
        if (!pendingRefresh) {
            viewModel.loadNextPage()
        }
    }

    override fun onRecyclerDisableChanged(rv: RecyclerView, isDisable: Boolean) {

    }

    override fun onBindingCreated() {
        // Without a non-empty "ep" extra the screen closes before any view, listener or observer
        // is set up.
        feedTitle = intent?.getStringExtra("t")
        val endPoint = intent?.getStringExtra("ep")
        if (endPoint.isNullOrEmpty()) {
            finish()
            return
        }
        viewModel.setEndpoint(endPoint)
        binding.toolbarTitle.text = feedTitle
        // Cached views help off-screen rows keep their state while the user scrolls.
        binding.feedRV.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            adapter = feedAdapter
        }
        setupListeners(feedTitle)
        observeViewModel()

        logVisitTab(
            TabEventData(AnalyticsScreen.DYNAMIC_FEED).apply { type = feedTitle }
        )
    }

    /**
     * The end-of-list callback is registered only once the first page has loaded, so paging cannot
     * start earlier. A first-page error also clears stale rows if a refresh was pending. An error
     * on later pages only stops the spinner and keeps the existing rows. Any other state changes
     * nothing.
     */
    private fun renderPageState(pageState: PageState) {
        when (pageState) {
            PageState.FIRST_PAGE_LOADED -> {
                binding.feedErrorView.setGone()
                feedAdapter.setEndCallback(this)
                binding.feedRV.setVisible()
                binding.progressBar.setGone()
                binding.refreshFeed.isRefreshing = false
            }

            PageState.FIRST_PAGE_LOADING -> {
                binding.progressBar.setVisible()
                binding.feedErrorView.setGone()
                binding.feedRV.setGone()
            }

            PageState.NO_DATA -> {
                binding.feedErrorView.setVisible()
                binding.infoText.text = getStringRes(R.string.no_data_feed)
                binding.progressBar.setGone()
                binding.feedRV.setGone()
                binding.refreshFeed.isRefreshing = false
            }

            PageState.FIRST_PAGE_ERROR -> {
                if (pendingRefresh) {
                    feed.clear()
                    feedAdapter.notifyDataSetChanged()
                    pendingRefresh = false
                }
                binding.feedErrorView.setVisible()
                binding.progressBar.setGone()
                binding.infoText.text = getStringRes(R.string.error_home_feed)
                binding.feedRV.setGone()
                binding.refreshFeed.isRefreshing = false
            }

            PageState.FURTHER_PAGES_ERROR -> {
                binding.refreshFeed.isRefreshing = false
            }

            else -> {

            }
        }
    }

    /**
     * Starts a new analytics session: counters go back to -1 or 0, the start time is taken again,
     * and the impression tracker is reset. recipeId, recipeName, pendingRefresh and
     * bannerPositions are left unchanged.
     */
    private fun resetPagingState() {
        cardsRendered = 0
        pagesScrolled = 0
        featuredSwipedLeft = 0
        featuredSwipedRight = 0
        clickedHIndex = -1
        clickedVIndex = -1
        lastCardIndex = -1
        clickedCardType = null
        sessionStartMillis = now()
        exitMode = null
        impressionTracker.reset()
        componentName = null
        sectionName = null
    }

    // Streams menu
    override fun onFeedStreamClicked(b: FeedStreamModel?) {
        // The ids 1, 3 and 4 given here are the values matched in the listener below.
        val menuItems = mutableListOf<BottomMenuItem>()
        menuItems.add(BottomMenuItem(1, getStringRes(R.string.report), false, R.drawable.ic_report))
        menuItems.add(
            BottomMenuItem(
                3,
                getStringRes(R.string.help_support),
                false,
                R.drawable.ic_support
            )
        )
        menuItems.add(
            BottomMenuItem(
                4,
                getStringRes(R.string.share),
                false,
                R.drawable.ic_share_white_24dp
            )
        )

        // The header shows the stream's title, avatar and streamer name; a null model leaves these
        // fields empty.
        val sheetView = View.inflate(
            this, R.layout.layout_bottom_sheet_player_menu, null
        ) as LinearLayout
        val menuLayout = sheetView.findViewById<LinearLayout>(R.id.bottomMenuContainer)
        val streamerTitle = sheetView.findViewById<TextView>(R.id.streamerTitle)
        streamerTitle.text = b?.streamTitle?.data
        val streamerAvatar = sheetView.findViewById<ImageView>(R.id.streamerAvatar)
        streamerAvatar.loadImage(this, b?.streamerImage?.data)
        val streamerName = sheetView.findViewById<TextView>(R.id.streamerName)
        streamerName.text = b?.streamerName?.data

        // Clears the container before the menu items are added.
        menuLayout.removeAllViews()
        val bottomMenuListener = object : BottomMenuListener {
            override fun onBottomMenuSelected(bottomMenuItem: BottomMenuItem) {
                // The chosen action runs 500 ms later under the "home_menu_sheet" tag.
                postDelayedMillis(500, "home_menu_sheet") {
                    when (bottomMenuItem.id) {
                        1 -> {
                            showReportOptions(b)
                        }

                        3 -> {
                            startActivity(Intent(this@DynamicFeedActivity, FaqFeedbackActivity::class.java))
                        }

                        4 -> {
                            b?.let {
                                // A missing share type is treated as VIDEO; any unknown value
                                // shares nothing.
                                when (it.shareType ?: ShareSource.VIDEO.value) {
                                    ShareSource.VIDEO.value -> {
                                        this@DynamicFeedActivity.shareFeedVideo(it, null, supportFragmentManager)
                                    }

                                    ShareSource.CLIPS.value -> {
                                        this@DynamicFeedActivity.shareFeedStreamClip(it, supportFragmentManager)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        addBottomMenuItems(menuItems, bottomMenuListener, menuLayout)
        showBottomSheet(sheetView)
    }

    private fun showReportOptions(b: FeedStreamModel?) {
        // Clears any earlier selection before the sheet is shown. If no reasons have arrived yet,
        // the sheet gets an empty list.
        reportReasons.forEach { it.isActive = false }
        showReportSheet(reportReasons, object : ReportReasonListener {
            override fun onReportReasonSelected(reportReason: ReportReasonModel) {
                viewModel.reportStream(
                    report = Report(streamId = b?.streamUid?.data, flagUID = reportReason.uID),
                    model = b,
                    reportReason = reportReason
                )
            }
        }, true, getStringRes(R.string.report_content))
    }

    private fun logSessionInfo() {
        // Whole seconds: a session of 95,400 ms logs 95.
        val timeSpent = (now() - sessionStartMillis) / 1000
        // Recomputed from the current list so the logged count includes rows appended since the
        // last reset.
        cardsRendered = feed.size
        val property = Property("pages_scrolled", pagesScrolled)
            .add("cards_rendered", cardsRendered)
            .add("last_card_index", lastCardIndex)
            .add("exit_mode", exitMode ?: "page_change")
            .add("time_spent", timeSpent)
        // Optional properties are added only when they hold a value, so unset fields never reach
        // the event.
        if (featuredSwipedRight > 0) {
            property.add("home_featured_swiped_right", featuredSwipedRight)
        }
        if (featuredSwipedLeft > 0) {
            property.add("home_featured_swiped_left", featuredSwipedLeft)
        }
        recipeName?.let {
            property.add("recipe_name", it)
        }
        recipeId?.let {
            property.add("recipe_id", it)
        }
        if (clickedVIndex != -1) {
            property.add("clicked_card_v_index", clickedVIndex)
        }
        if (clickedHIndex != -1) {
            property.add("clicked_card_h_index", clickedHIndex)
        }
        clickedCardType?.let {
            property.add("clicked_card_type", it)
        }
        componentName?.let {
            property.add("component_name", it)
        }
        sectionName?.let {
            property.add("section_name", it)
        }
        EventHelper.logPropertyEvent(this, "dynamic_feed_info", property)
    }

    companion object {
        /**
         * Both builds and starts the intent, then returns it. When called from PlayerActivity, the
         * flags are replaced with FLAG_ACTIVITY_NEW_TASK rather than added to.
         */
        fun newIntent(context: Context, feedEndPoint: String, feedTitle: String): Intent {
            val intent = Intent(context, DynamicFeedActivity::class.java)
            intent.putExtra("ep", feedEndPoint)
            intent.putExtra("t", feedTitle)
            if (context is PlayerActivity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            return intent
        }
    }

}
