/*
 * Shows a vertically scrolling feed of sections in a RecyclerView, for both home bottom tabs and
 * search result tabs, and reports its analytics. onViewCreated reads the factory arguments and
 * decides whether the feed is a search feed. It then builds the impression tracker and the
 * adapter, starts the first fetch and registers the view-model observers. Each delivered page is
 * appended to feedItems, one list shared by reference with FeedAdapter and FeedImpressionTracker,
 * so it is only changed in place and followed by matching notify calls. Setting needsRefresh
 * before any reload makes the next delivery replace the rows instead of adding to them. Lifecycle
 * and focus callbacks pause and resume clips and banners and log per-session counters.
 */
package app.home2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsScreen
import analytics.PageState
import analytics.SearchTab
import app.adapters.FeedAdapter
import app.analytics.ComponentType
import app.analytics.ErrorPage
import app.analytics.ImpressionSource
import app.analytics.RowType
import app.base.BaseActivity
import app.binding.FragmentHomeBinding
import app.clip.playCenteredItem
import deeplink.DeepLinkHandler
import app.feed.AlitaBannerViewHolder
import app.feed.ClipsViewHolderBase
import app.feed.HorizontalSectionHolder
import app.home.HomeFeedViewModel
import app.listeners.BottomMenuListener
import app.listeners.EndOfListCallback
import app.listeners.ReportReasonListener
import app.screen.AnalyticsScreenHelper
import app.unicorn.UnicornTracker
import app.util.AlitaLogger
import app.util.feedPosition
import app.util.setPrimarySource
import app.util.slotIndex
import app.util.EmulatorDetector
import app.util.EventHelper
import app.util.logFragmentFollowEvent
import app.util.FeedImpressionTracker
import app.util.FtueTooltips
import app.util.RatingDialog
import app.util.RemoteConfig
import app.util.attachScrollTracker
import app.util.disallowParentInterceptOnTouch
import app.util.getStringFromFragment
import app.util.isLoggedIn
import app.util.isVisible
import app.util.loadCircularImage
import app.util.loadImage
import app.util.trackErrorEvent
import app.util.now
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.core.TabConfig
import com.belsanix.ivory.core.model.data.home.CategoryModel
import com.belsanix.ivory.core.model.data.home.FeedClickMetadata
import com.belsanix.ivory.core.model.data.home.FeedParams
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.home.FilterModel
import com.belsanix.ivory.core.model.data.home.FilterResponse
import com.belsanix.ivory.core.model.data.home.ImagesModel
import com.belsanix.ivory.core.model.data.home.StreamersModel
import com.belsanix.ivory.core.model.data.home.TagsModel
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.view.activities.FilterActivity
import com.belsanix.ivory.view.activities.HomeActivity
import com.belsanix.ivory.view.activities.SearchActivity
import com.showtimeapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.HashSet
import kotlin.math.max

class HomeFeedFragment : BaseFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate), EndOfListCallback,
    FeedAdapter.FeedUIListener {
    /**
     * Both builders store their values under the keys "id", "endPoint" and "bottomTabId", which
     * onViewCreated and onResume read back.
     */
    companion object Factory {
        /**
         * Puts only the tab code, so onViewCreated reads null for both endPoint and bottomTabId.
         */
        fun newInstance(feedFragmentType: SearchTab): HomeFeedFragment {
            val bundle = Bundle()
            bundle.putInt("id", feedFragmentType.code)
            val fragment = HomeFeedFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * When feedFragmentType is null, "id" is never put, so getInt("id", -1) later yields -1.
         */
        fun newInstanceWithTab(
            feedFragmentType: SearchTab? = null,
            endPoint: String? = null,
            bottomTabId: String? = null
        ): HomeFeedFragment {
            val fragment = HomeFeedFragment()
            val bundle = Bundle()
            feedFragmentType?.also { bundle.putInt("id", it.code) }
            bundle.putString("endPoint", endPoint)
            bundle.putString("bottomTabId", bottomTabId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Session counters for the home_feed_info event; resetCardState zeroes them.
     */
    private var renderedCardCount = 0
    private var pagesScrolled = 0
    private var featuredSwipedLeft = 0
    private var featuredSwipedRight = 0
    private var recipeName: String? = null
    private var recipeId: String? = null
    private var recipeUid: String? = null
    /**
     * Set in onAttach and null when the context is not a BaseActivity; checked against
     * HomeActivity and SearchActivity elsewhere.
     */
    private var host: BaseActivity<*>? = null
    private val viewModel by viewModels<HomeFeedViewModel>()
    /**
     * Backing list for the adapter and the impression tracker. Every change is made in place and
     * followed by a notify call, so adapter positions stay equal to list indices.
     */
    private val feedItems = arrayListOf<FeedResponse>()
    private val reportReasons = arrayListOf<ReportReasonModel>()
    private var feedStartTimeMs: Long = 0

    /**
     * -1 means nothing has been clicked in this session, and trackHomeFeedInfo leaves such fields
     * out.
     */
    private var clickedVIndex = -1
    private var clickedHIndex = -1
    private var lastCardIndex = -1
    private var clickedCardType: String? = null
    private var exitMode: String? = null

    /**
     * needsRefresh marks a first page already requested: the next delivery, or a first-page error,
     * clears feedItems first, and onEndOfList asks for no more pages while it is set.
     * reloadPending forces the spinner even over existing rows.
     */
    private var needsRefresh = false
    private var reloadPending = false

    private var feedTracker: FeedImpressionTracker? = null
    /**
     * Highest clicked position per section name, written by onSectionClicked.
     */
    private val sectionCounts = HashMap<String, Int>()
    private var feedAdapter: FeedAdapter? = null
    private var componentName: String? = null
    private var sectionName: String? = null
    private var tagName: String? = null
    private var searchTerm: String? = null
    /**
     * SearchTab id, or -1 when the argument is missing; this field is separate from the local of
     * the same name in onViewCreated.
     */
    private var feedType: Int = -1
    /**
     * Null until onViewCreated. Checks are written as == true or == false, so null passes neither:
     * trackPerfFeed skips its event while trackHomeFeedInfo still logs.
     */
    private var isSearch: Boolean? = null
    private var filterResponse: FilterResponse? = null

    private var bottomTab: TabConfig.BottomTab? = null
    private var tabConfigId: String? = null
    /**
     * Reset in onViewCreated. renderTimeMs is measured on the first post after that, and
     * apiResponseTimeMs on the first loaded page. Only the first load after the fragment is
     * created is kept, because apiResponseTimeMs is never cleared.
     */
    private var startTimeMs: Long = now()
    private var renderTimeMs: Long? = null
    private var apiResponseTimeMs: Long? = null
    private var autoSuggestionView: View? = null
    /**
     * Adapter positions of BANNER_V2 rows seen while scrolling, used to start and stop
     * auto-scroll.
     */
    private val bannerPositions = HashSet<Int>()
    /**
     * Logs the summary of the session that is ending. time_spent uses integer seconds, so 12,900
     * ms becomes 12. renderedCardCount is updated before the early return for search feeds. Each
     * optional field is added only when it has been set.
     */
    private fun trackHomeFeedInfo() {
        val timeSpentSec = (now() - feedStartTimeMs) / 1000
        renderedCardCount = feedItems.size
        if (isSearch == true) return
        // A null exitMode is reported as "page_change".
        val property = Property("pages_scrolled", pagesScrolled)
            .add("cards_rendered", renderedCardCount)
            .add("exit_mode", exitMode ?: "page_change")
            .add("time_spent", timeSpentSec)

        if (featuredSwipedRight > 0) {
            property.add("home_featured_swiped_right", featuredSwipedRight)
        }
        if (lastCardIndex != -1) property.add("last_card_index", lastCardIndex)
        if (featuredSwipedLeft > 0) {
            property.add("home_featured_swiped_left", featuredSwipedLeft)
        }
        this.recipeName?.let { property.add("recipe_name", it) }
        this.recipeId?.let { property.add("recipe_id", it) }
        bottomTab?.tabId?.let { property.add("bottom_tab_id", it) }
        tabConfigId?.let { property.add("tab_config_id", it) }
        if (clickedVIndex != -1) property.add("clicked_card_v_index", clickedVIndex)
        if (clickedHIndex != -1) property.add("clicked_card_h_index", clickedHIndex)
        clickedCardType?.let { property.add("clicked_card_type", it) }
        componentName?.let { property.add("component_name", it) }
        tagName?.let { property.add("tag_name", it) }
        sectionName?.let { property.add("section_name", it) }
        EventHelper.logFragmentTrackedEvent(this, "home_feed_info", property)
    }

    /**
     * When both times exist, api_response_time_ms is apiResponseTimeMs minus renderTimeMs, so 900
     * and 120 give 780. Without a render time, neither timing field is added.
     */
    private fun trackPerfFeed() {
        val property = Property()
        renderTimeMs?.let { render ->
            property.add("render_ui_time_ms", render)
            apiResponseTimeMs?.let { api ->
                property.add("api_response_time_ms", api - render)
            }
        }
        this.recipeName?.let { property.add("recipe_name", it) }
        this.recipeId?.let { property.add("recipe_id", it) }
        bottomTab?.tabId?.let { property.add("bottom_tab_id", it) }
        tabConfigId?.let { property.add("tab_config_id", it) }
        // Sent to EventHelper only when the remote flag is on and the feed is known to be a
        // non-search feed.
        if (RemoteConfig.isPerformanceLogEnabled && isSearch == false) {
            EventHelper.logFragmentTrackedEvent(this, "perf_feed", property)
        }
        // Sent to UnicornTracker on every call, regardless of the flag.
        UnicornTracker.logEvent("perf_feed", property.get())
    }

    /**
     * Reattaches the tracker, then passes each visible row's sectionUid to it together with that
     * row's nested horizontal list. The list is null when the holder is not laid out or has no
     * such child. Rows without a sectionUid are skipped, and any exception is printed instead of
     * thrown.
     */
    fun reportVisibleSections() {
        if (feedItems.isEmpty()) return
        try {
            feedTracker?.attachRecyclerView(binding.homeRecyclerView)
            val layoutManager = binding.homeRecyclerView.layoutManager as? LinearLayoutManager
            if (layoutManager == null) return

            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            for (index in first..last) {
                val holder = binding.homeRecyclerView.findViewHolderForLayoutPosition(index)
                val horizontalRecyclerView = holder?.itemView?.findViewById<RecyclerView>(R.id.horizontalRecyclerView)
                if (feedItems.size > index) {
                    feedItems[index].sectionUid?.let { uid ->
                        feedTracker?.trackSectionImpressions(
                            horizontalRecyclerView,
                            uid,
                            index
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun renderPageState(state: PageState) {
        // Pull-to-refresh is allowed only on the non-search FEED tab.
        val enablePullToRefresh = isSearch != true && feedType == SearchTab.FEED.id
        when (state) {
            PageState.FIRST_PAGE_LOADING -> {
                binding.feedErrorView.setGone()
                binding.feedNoDataView.setGone()
                // A refresh over existing rows shows no spinner here unless the retry button set
                // reloadPending.
                if (feedItems.isEmpty() || reloadPending) {
                    showLoadingIndicator()
                }
            }

            PageState.FIRST_PAGE_ERROR -> {
                // A failed replacement load drops the old rows, so the empty-feed error view below
                // can show.
                if (needsRefresh) {
                    feedItems.clear()
                    feedAdapter?.notifyDataSetChanged()
                    needsRefresh = false
                    reloadPending = false
                }
                if (feedItems.isEmpty()) {
                    binding.feedErrorView.setVisible()
                    binding.feedNoDataView.setGone()
                    binding.infoText.setVisible()
                    // Besides choosing the text, the else branch hides infoText, so the heading
                    // shows only with the technical-issue text.
                    binding.infoTextSmall.text = if (EmulatorDetector.isEnabled()) {
                        getStringFromFragment(R.string.technical_issue_error)
                    } else {
                        binding.infoText.setGone()
                        getStringFromFragment(R.string.check_your_internet_connection)
                    }
                }
                updateLoadingIndicator()
                binding.refreshFeed.isEnabled = enablePullToRefresh
                binding.refreshFeed.isRefreshing = false
                // The list is hidden even when old rows are kept.
                binding.homeRecyclerView.setGone()
            }

            PageState.FIRST_PAGE_LOADED -> {
                binding.feedErrorView.setGone()
                binding.feedNoDataView.setGone()
                binding.refreshFeed.isEnabled = enablePullToRefresh
                feedAdapter?.setEndCallback(this)
                binding.refreshFeed.isRefreshing = false
                binding.homeRecyclerView.setVisible()
                updateLoadingIndicator()
                // Elapsed time since startTimeMs, recorded only once.
                if (apiResponseTimeMs == null) {
                    val endTimeMs = now()
                    apiResponseTimeMs = endTimeMs - startTimeMs
                }
            }

            PageState.NO_DATA -> {
                // Search tabs other than ids -1 and 50 get the empty-result view; every other feed
                // gets the error view with the technical-issue text.
                if (isSearch == true && feedType != -1 && feedType != 50) {
                    binding.feedNoDataView.setVisible()
                    binding.feedErrorView.setGone()
                    binding.infoText.setGone()
                    binding.infoTextSmall.setGone()

                } else {
                    binding.feedErrorView.setVisible()
                    binding.infoText.setVisible()
                    binding.infoTextSmall.setVisible()
                    binding.infoTextSmall.text = getStringFromFragment(R.string.technical_issue_error)
                }
                updateLoadingIndicator()
                binding.refreshFeed.isEnabled = enablePullToRefresh
                binding.refreshFeed.isRefreshing = false
                binding.homeRecyclerView.setGone()
            }

            // Errors on later pages keep the rows and only stop the swipe spinner.
            PageState.FURTHER_PAGES_ERROR -> {
                binding.refreshFeed.isRefreshing = false
            }

            else -> {}
        }
    }

    /**
     * Clears isActive on every cached reason so the sheet opens with none selected. The reasons
     * come from reportReasonsLiveData, and a choice sends a Report for the stream's uid.
     */
    fun showReportReasons(feedStream: FeedStreamModel?) {
        for (reason in reportReasons) {
            reason.isActive = false
        }
        hostActivity?.showReportSheet(
            reportReasons,
            object : ReportReasonListener {
                override fun onReportReasonSelected(reportReason: ReportReasonModel) {
                    viewModel.reportStream(
                        Report(streamId = feedStream?.streamUid?.data, flagUID = reportReason.uID),
                        feedStream,
                        reportReason
                    )
                }
            },
            true,
            getStringFromFragment(R.string.report_content)
        )
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop with the view and are registered
     * again for each new view.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        binding.feedErrorView.setGone()
        binding.feedNoDataView.setGone()
        // Without an animator, range inserts and full resets redraw at once.
        binding.homeRecyclerView.itemAnimator = null

        // A view made again (the tab shown anew) is handed the page its last view showed: the
        // reload that onFocusGained starts for the empty feed brings the rows, so it is skipped.
        val shownBefore = viewModel.feedLiveData.value
        // The check compares identity, so only that exact list object is skipped; any later
        // emission is appended, even one with equal contents.
        viewModel.feedLiveData.observe(viewLifecycleOwner) { list ->
            if (list === shownBefore) return@observe
            // Replacing the rows: banners and clips on the old rows are stopped while their
            // holders still exist. The tab's screen-helper state is then cleared.
            if (needsRefresh) {
                notifyVisibleItemsShown()
                feedItems.clear()
                feedAdapter?.notifyDataSetChanged()
                needsRefresh = false
                reloadPending = false
                bottomTab?.tabId?.let(AnalyticsScreenHelper::clear)
            }
            if (isVisible) binding.refreshFeed.isRefreshing = false

            // New rows go after the existing ones: with 10 rows and a page of 5, positions 10 to
            // 14 are inserted.
            val startPosition = feedItems.size
            if (isSearch == false) {
                // Home feeds pass through insertAds. The notify uses the size it returns, which
                // may differ from the page's size.
                val items = viewModel.insertAds(startPosition, list, bottomTab?.tabId)
                feedItems.addAll(items)
                feedAdapter?.notifyItemRangeInserted(startPosition, items.size)
            } else {
                feedItems.addAll(list)
                feedAdapter?.notifyItemRangeInserted(startPosition, list.size)
            }
            renderedCardCount = feedItems.size
            if (isVisible) {
                // Posted so the new rows are laid out before the centered clip plays and the
                // tracker scans. isVisible is checked again because the fragment may be hidden by
                // then.
                binding.homeRecyclerView.post {
                    if (isVisible) {
                        binding.homeRecyclerView.playCenteredItem()
                        feedTracker?.attachRecyclerView(binding.homeRecyclerView)
                    }
                }
            }
            showPromptOnRefresh()
        }

        // Error events are stamped with the tab and feed type before tracking; the page state is
        // rendered afterwards.
        viewModel.pageUiLiveData.observe(viewLifecycleOwner) { pageUI ->
            pageUI.errorEvent?.also {
                it.homeTabId = bottomTab?.tabId
                it.feedType = feedType
                requireContext().trackErrorEvent(it)
            }
            renderPageState(pageUI.pageState)
        }

        // first is the recipe id and second its name, and both also go to the tracker.
        viewModel.recipeLiveData.observe(viewLifecycleOwner) { recipe ->
            recipeId = recipe.first
            recipeName = recipe.second
            feedTracker?.setScreenName(recipeId)
            feedTracker?.setFeedName(recipeName)
        }

        viewModel.reportReasonsLiveData.observe(viewLifecycleOwner) { list ->
            reportReasons.clear()
            reportReasons.addAll(list)
        }
        // first is a success flag; second carries the title and message shown in the confirmation
        // sheet.
        viewModel.reportStreamLiveData.observe(viewLifecycleOwner) {
            if (it.first) {
                hostActivity?.also { activity ->
                    EventHelper.logReportStreamer(activity, it.second)
                    activity.showReportedSheet(
                        R.drawable.ic_thumb,
                        it.second.data?.title.orEmpty(),
                        it.second.data?.message.orEmpty()
                    )
                }
            }
        }
    }

    /**
     * Starts a new analytics session, on pull-to-refresh and on every onVisible. Recipe fields and
     * bannerPositions are left as they are.
     */
    private fun resetCardState() {
        renderedCardCount = 0
        pagesScrolled = 0
        featuredSwipedLeft = 0
        featuredSwipedRight = 0
        clickedHIndex = -1
        clickedVIndex = -1
        lastCardIndex = -1
        clickedCardType = null
        feedStartTimeMs = now()
        exitMode = null
        feedTracker?.reset()
        componentName = null
        tagName = null
        sectionName = null
    }

    /**
     * The tooltip is requested only from a HomeActivity host, with rows present and the "stream"
     * FTUE not yet shown.
     */
    fun showPromptOnRefresh() {
        if (feedItems.isNotEmpty() && !FtueTooltips.isFtueShown("stream")) {
            (host as? HomeActivity)?.showNextTooltip()
        }
    }

    /**
     * Reads searchTerm, feedType and recipeUid, so those must be set before the first fetch.
     */
    fun buildFeedParams(): FeedParams {
        val errorPage =
            if (bottomTab?.tabId == "trending") {
                ErrorPage.TRENDING_FEED
            } else {
                ErrorPage.DISCOVER_FEED
            }
        return FeedParams(
            searchTerm,
            feedType,
            recipeUid,
            errorPage
        )
    }

    /**
     * As a side effect, sets bottomTab and tabConfigId, which later analytics and buildFeedParams
     * read. Search feeds return "search" without a config lookup, so bottomTab stays null for
     * them. A null or empty id gives "home_feed", and so does a tab without an analytics source.
     * When tab ids repeat, the first match wins.
     */
    fun buildTrackingContext(bottomTabId: String?): ImpressionSource {
        val defaultSource = ImpressionSource("home_feed")
        if (isSearch == true) return ImpressionSource("search")
        if (bottomTabId.isNullOrEmpty()) return defaultSource
        val config = RemoteConfig.tabConfig
        bottomTab = config?.tabs?.filter {
            it.tabId == bottomTabId
        }?.firstOrNull()
        tabConfigId = config?.tabConfigId
        return bottomTab?.analytics?.source?.let {
            ImpressionSource(it, tabConfigId)
        } ?: defaultSource
    }

    /**
     * Search feeds and feed type 50 get no refresh listener and have pull-to-refresh disabled.
     */
    fun setupListeners(isSearch: Boolean, endPoint: String?) {
        if (isSearch || feedType == 50) {
            binding.refreshFeed.isEnabled = false
        } else {
            // The order matters: the page is requested and needsRefresh is set, then the ending
            // session is logged with exit_mode "refresh" before resetCardState zeroes its
            // counters. The recipe fields are nulled here because resetCardState keeps them.
            binding.refreshFeed.setOnRefreshListener {
                viewModel.loadNextPage(buildFeedParams())
                needsRefresh = true
                exitMode = "refresh"
                trackHomeFeedInfo()
                recipeId = null
                recipeName = null
                resetCardState()
            }
        }

        // Every scroll step recenters playback; reaching idle lets the tracker record what is now
        // on screen.
        binding.homeRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.playCenteredItem()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    feedTracker?.attachRecyclerView(recyclerView)
                }
            }
        })

        // The result holds the outer row position and the inner item position. The parsed model is
        // updated in place, the inner adapter is refreshed when its holder is bound, and then the
        // outer row is refreshed. Positions from before a reload can fall outside the list, which
        // the catch absorbs. The follow event is logged even when the row has no content.
        viewModel.followStreamerLiveData.observe(viewLifecycleOwner) {
            if (it.first) {
                try {
                    feedItems[it.second.layoutPosition].content?.get(it.second.sectionLayoutPosition)
                        ?.let { model ->
                            model.component?.updateParsedModel(it.second.streamersModel)
                            val holder =
                                binding.homeRecyclerView.findViewHolderForAdapterPosition(it.second.layoutPosition)
                            if (holder is HorizontalSectionHolder) {
                                holder.adapter?.notifyItemChanged(it.second.sectionLayoutPosition)
                            }
                            feedAdapter?.notifyItemChanged(it.second.layoutPosition)
                        }
                    logFragmentFollowEvent(
                        true,
                        true,
                        it.second.streamersModel?.streamerName?.data ?: "",
                        it.second.streamersModel?.uid?.data ?: "",
                        true,
                        true
                    )
                } catch (exception: IndexOutOfBoundsException) {
                    exception.printStackTrace()
                }
            }
        }

        // Same flow as the streamer follow, for a game, with the category's title and gameUid in
        // the event.
        viewModel.followGameLiveData.observe(viewLifecycleOwner) {
            if (it.first) {
                try {
                    feedItems[it.second.layoutPosition].content?.get(it.second.sectionLayoutPosition)
                        ?.let { model ->
                            model.component?.updateParsedModel(it.second.categoryModel)
                            val holder =
                                binding.homeRecyclerView.findViewHolderForAdapterPosition(it.second.layoutPosition)
                            if (holder is HorizontalSectionHolder) {
                                holder.adapter?.notifyItemChanged(it.second.sectionLayoutPosition)
                            }
                            feedAdapter?.notifyItemChanged(it.second.layoutPosition)
                        }
                    logFragmentFollowEvent(
                        true,
                        false,
                        it.second.categoryModel?.title?.data ?: "",
                        it.second.categoryModel?.gameUid?.data ?: "",
                        false,
                        true
                    )
                } catch (exception: IndexOutOfBoundsException) {
                    exception.printStackTrace()
                }
            }
        }

        // The response is stamped with the tab id. The toolbar shows only when a response exists
        // with a non-empty selectedName; the title and image each hide when empty.
        viewModel.filterLiveData.observe(viewLifecycleOwner) { response ->
            response?.also { data ->
                data.tabId = bottomTab?.tabId
            }
            filterResponse = response
            binding.filterLayout.also { view ->
                view.filterText.text = filterResponse?.selectedName
                view.filterTitle.text = filterResponse?.title
                view.filterTitle.setVisibleOrGone(!filterResponse?.title.isNullOrEmpty())
                view.filterImage.loadImage(requireContext(), filterResponse?.image)
                view.filterImage.setVisibleOrGone(!filterResponse?.image.isNullOrEmpty())
                binding.filterToolbar.setVisibleOrGone(
                    filterResponse != null && !filterResponse?.selectedName.isNullOrEmpty()
                )
            }
        }
        // Clicks do nothing until a filter response has arrived. The request code matches the one
        // checked in onActivityResult.
        binding.filterLayout.filterSelectionLayout.setOnClickListener {
            filterResponse?.also {
                hostActivity?.run {
                    startActivityForResult(
                        FilterActivity.createIntent(this, it),
                        666
                    )
                }
            }
        }

        // Both flags are set so the spinner shows over old rows and the next delivery replaces
        // them.
        binding.errorRefreshFeed.setOnClickListener {
            needsRefresh = true
            reloadPending = true
            viewModel.updateEndPointAndFetchData(endPoint)
        }
        // second.second is the outer row, checked against feedItems; second.first is the index
        // removed from that row's content.
        viewModel.deleteItemLiveData.observe(viewLifecycleOwner) {
            if (it.first && it.second.second in feedItems.indices) {
                feedItems[it.second.second].content?.removeAt(it.second.first)
                feedAdapter?.notifyItemChanged(it.second.second)
            }
        }
    }

    /**
     * Following needs a login; otherwise the login dialog opens with this source string.
     */
    override fun onStreamersClicked(model: StreamersModel?, layoutPosition: Int, sectionLayoutPosition: Int) {
        if (isLoggedIn()) {
            viewModel.toggleFollowStreamer(model, layoutPosition, sectionLayoutPosition)
        } else {
            hostActivity?.launchLoginDialog("follow_streamer_on_homefeed")
        }
    }

    override fun onCategoryClicked(model: CategoryModel?, layoutPosition: Int, sectionLayoutPosition: Int) {
        if (isLoggedIn()) {
            viewModel.toggleGameFollow(model, layoutPosition, sectionLayoutPosition)
        } else {
            hostActivity?.launchLoginDialog("follow_category_on_homefeed")
        }
    }

    /**
     * While a nested scroller is active, the parent is kept from taking its touches; afterwards,
     * interception is allowed again on homeRecyclerView's parent.
     */
    override fun onRecyclerDisableChanged(rv: RecyclerView, isDisable: Boolean) {
        if (isDisable) {
            rv.disallowParentInterceptOnTouch(view)
        } else {
            binding.homeRecyclerView.parent?.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * Counts featured swipes; the summary reports each count only when it is above zero.
     */
    override fun onSwiped(swipedLeft: Boolean) {
        if (swipedLeft) {
            featuredSwipedLeft++
        } else {
            featuredSwipedRight++
        }
    }

    override fun onStreamLiveChanged(streamID: String?, isLive: Boolean) {
        viewModel.sendStreamView(streamID, isLive)
    }

    /**
     * Offers items 1, 3 and 4. Only item 1 is acted on here, 500 ms after selection under the key
     * "home_menu_sheet", by opening the report reasons.
     */
    override fun onFeedStreamClicked(feedStream: FeedStreamModel?) {
        val bottomItems = arrayListOf<BottomMenuItem>().also {
            it.add(
                BottomMenuItem(
                    1,
                    getStringFromFragment(R.string.report),
                    false,
                    R.drawable.ic_report
                )
            )
            it.add(
                BottomMenuItem(
                    3,
                    getStringFromFragment(R.string.help_support),
                    false,
                    R.drawable.ic_support
                )
            )
            it.add(
                BottomMenuItem(
                    4,
                    getStringFromFragment(
                        R.string.share
                    ), false, R.drawable.ic_share_white_24dp
                )
            )
        }
        // Inflated without a parent; the root is cast to LinearLayout.
        val view = View.inflate(
            context,
            R.layout.layout_bottom_sheet_player_menu,
            null
        ) as LinearLayout
        val bottomMenuContainer = view.findViewById<LinearLayout>(R.id.bottomMenuContainer)
        val streamerTitle: TextView = view.findViewById(R.id.streamerTitle)
        streamerTitle.text = feedStream?.streamTitle?.data
        val streamerAvatar: ImageView = view.findViewById(R.id.streamerAvatar)
        streamerAvatar.loadCircularImage(feedStream?.streamerImage?.data)
        val streamerName: TextView = view.findViewById(R.id.streamerName)
        streamerName.text = feedStream?.streamerName?.data

        // Emptied before the menu items are added, so only this call's items are shown.
        bottomMenuContainer.removeAllViews()
        hostActivity?.also {
            it.addBottomMenuItems(
                bottomItems,
                object : BottomMenuListener {
                    override fun onBottomMenuSelected(bottomMenuItem: BottomMenuItem) {
                        afterMilliSeconds(500L, "home_menu_sheet") {
                            if (bottomMenuItem.id == 1) {
                                showReportReasons(feedStream)
                            }
                        }
                    }
                },
                bottomMenuContainer
            )
        }
        hostActivity?.showBottomSheet(view)
    }

    override fun onSearchResultClicked(
        sectionAdapterPosition: Int,
        feedAdapterPosition: Int,
        searchQuery: String?,
        type: String?
    ) {
        viewModel.onSearchSuggestionClicked(searchQuery, type)
    }

    override fun onSearchClicked(
        sectionAdapterPosition: Int,
        position: Int,
        searchQuery: String?,
        type: String?
    ) {
        viewModel.deleteItem(sectionAdapterPosition, position, searchQuery, type)
    }

    /**
     * The filter model is read with the typed API on API 33 and later, and with a cast before
     * that; a missing or different extra gives null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            val filterModel = data?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra("filter_data", FilterModel::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra<Parcelable>("filter_data") as? FilterModel
                }
            }
            // String concatenation turns null parts into the text null, so a base of "x/" and a
            // null id give "x/null". needsRefresh makes the reload replace the rows.
            viewModel.setEndpoint(filterResponse?.baseUrl + filterModel?.id)
            needsRefresh = true
        }
    }

    /**
     * No further page is requested while a replacement is pending, so it is not appended to rows
     * about to be cleared.
     */
    override fun onEndOfList() {

        if (!needsRefresh) {
            viewModel.refreshFeed(buildFeedParams())
        }
    }

    override fun onDestroyView() {
        // Runs while the binding still stands: onViewDestroyed reads the visible holders from it.
        onViewDestroyed()
        super.onDestroyView()
    }

    /** Empties the feed (also the search tabs' clear, on live views). */
    @SuppressLint("NotifyDataSetChanged")
    fun onViewDestroyed() {
        // Runs first so that banners and clips are stopped while their holders still match the
        // rows.
        notifyVisibleItemsShown()
        feedItems.clear()
        feedAdapter?.notifyDataSetChanged()
    }

    /**
     * Positions are 1-based: vertical 3 and horizontal 2 read feedItems[2] and image 1 of that
     * row's first component. A missing thumbnail, tracker or count is reported as one impression.
     */
    override fun onCardClicked(
        deepLinkUri: Uri?,
        cardVerticalPosition: Int,
        cardHorizontalPosition: Int,
        ingredient: String?
    ) {
        try {
            clickedCardType = ingredient
            clickedVIndex = cardVerticalPosition
            clickedHIndex = cardHorizontalPosition
            exitMode = "card_click"

            val feedResponse = feedItems[cardVerticalPosition - 1]
            val component = feedResponse.content?.get(0)?.component
            componentName = component?.id?.let { ComponentType.fromId(it).toString() }
            sectionName = feedResponse.title
            val model = component?.getParsedModel() as? ImagesModel
            val cardItem = model?.imagesModel?.get(cardHorizontalPosition - 1)
            val thumb = cardItem?.thumbnail?.data
            val thumbImpressionCount = thumb?.let { feedTracker?.getImpressionCount(it) } ?: 1
            // A stored count of zero is reported as one impression
            val impressionCount = if (thumbImpressionCount != 0) {
                thumbImpressionCount
            } else 1
            // The card details are written onto the shared tab info object that later events read.
            EventHelper.getTabInfo()?.apply {
                cardHPosition = cardHorizontalPosition
                cardVPosition = cardVerticalPosition
                ingredientName = clickedCardType
                cardImpressions = impressionCount
                sourceCardType = componentName
                sectionName = this@HomeFeedFragment.sectionName
            }
            run {
                slotIndex = cardHorizontalPosition
                feedPosition = cardVerticalPosition
            }
            EventHelper.referrer = sectionName
            EventHelper.primarySource = EventHelper.getTabInfo()?.tabName
            feedTracker?.trackSwipeCardClick(
                feedResponse,
                cardVerticalPosition,
                cardHorizontalPosition
            )
            // Opens the link through hostActivity, while onFeedClicked uses host.
            hostActivity?.also { DeepLinkHandler(it).handleUri(deepLinkUri) }
        } catch (exception: IndexOutOfBoundsException) {
            exception.printStackTrace()
        }
    }

    /**
     * Unlike onCardClicked, the component is chosen by the horizontal position and the tag name is
     * read. The impression count is keyed by componentUid, and the link opens with the click
     * metadata.
     */
    override fun onFeedClicked(
        deepLinkUri: Uri?,
        cardVerticalPosition: Int,
        cardHorizontalPosition: Int,
        ingredient: String?,
        data: FeedClickMetadata?
    ) {
        try {
            clickedCardType = ingredient
            clickedVIndex = cardVerticalPosition
            clickedHIndex = cardHorizontalPosition
            exitMode = "card_click"

            val feedResponse = feedItems[cardVerticalPosition - 1]
            val component = feedResponse.content?.get(cardHorizontalPosition - 1)?.component
            componentName = component?.id?.let { ComponentType.fromId(it).toString() }
            tagName = (component?.getParsedModel() as? TagsModel)?.tagName?.data
            sectionName = feedResponse.title
            val tagCookie = component?.componentUid
            // A missing uid or tracker gives 0, which the next step reports as 1.
            val tagImpressionCount = if (tagCookie != null) {
                feedTracker?.getImpressionCount(tagCookie) ?: 0
            } else 0
            // A missing or zero count is reported as one impression
            val finalImpressionCount = if (tagImpressionCount != 0) {
                tagImpressionCount
            } else 1

            EventHelper.getTabInfo()?.apply {
                cardHPosition = cardHorizontalPosition
                cardVPosition = cardVerticalPosition
                ingredientName = clickedCardType
                cardImpressions = finalImpressionCount
                sourceCardType = componentName
                sectionName = this@HomeFeedFragment.sectionName
            }

            run {
                slotIndex = cardHorizontalPosition
                feedPosition = cardVerticalPosition
            }
            EventHelper.referrer = sectionName
            setPrimarySource(EventHelper.getTabInfo()?.tabName)

            feedTracker?.trackCardClick(
                feedResponse,
                cardVerticalPosition,
                cardHorizontalPosition,
                finalImpressionCount
            )
            host?.also { DeepLinkHandler(it).handleUri(deepLinkUri, data) }
        } catch (exception: IndexOutOfBoundsException) {
            exception.printStackTrace()
        }
    }

    /**
     * Records the banner as the clicked card and opens its link. The 0-based inputs become
     * 1-based: bannerEventPos 0 and vertical 2 give h 1 and v 3.
     */
    override fun onBannerImpression(
        deepLinkUri: Uri,
        bannerEventPos: Int,
        cardVerticalPosition: Int
    ) {
        clickedCardType = "home_featured"
        clickedVIndex = cardVerticalPosition + 1
        clickedHIndex = bannerEventPos + 1

        EventHelper.getTabInfo()?.apply {
            cardHPosition = clickedHIndex
            cardVPosition = clickedVIndex
            ingredientName = clickedCardType
        }

        run {
            slotIndex = clickedHIndex
            feedPosition = clickedVIndex
        }

        activity?.also { DeepLinkHandler(it).handleUri(deepLinkUri) }
    }

    override fun onCardImpression(cardVerticalPosition: Int, cardHorizontalPosition: Int) {
        try {
            // The vertical position is 1-based, so 1 reads the first row.
            val feedResponse = feedItems[cardVerticalPosition - 1]
            feedTracker?.trackSwipeImageImpression(
                feedResponse,
                cardVerticalPosition,
                cardHorizontalPosition
            )
        } catch (exception: IndexOutOfBoundsException) {
            exception.printStackTrace()
        }
    }

    override fun onItemPositionChanged(index: Int) {
        // Keeps the deepest index reached, so with 17 the page count is 17 / 8 + 1 = 3.
        lastCardIndex = max(index, lastCardIndex)
        // A page holds eight cards
        pagesScrolled = (lastCardIndex / 8) + 1

        // The index is 1-based; the stored banner position is the 0-based adapter position.
        if (feedItems[index - 1].rowType == RowType.BANNER_V2.value) {
            bannerPositions.add(index - 1)
        }
    }

    /**
     * Logs the session as a page change, then pauses banners and clips.
     */
    override fun onFocusLost() {
        exitMode = "page_change"
        trackHomeFeedInfo()
        notifyVisibleItemsShown()
    }

    /**
     * Reloads only an empty feed; needsRefresh makes that delivery start the list fresh.
     */
    override fun onFocusGained() {
        if (feedItems.isEmpty()) {
            viewModel.loadNextPage(buildFeedParams())
            needsRefresh = true
        }
    }

    /**
     * Resets the session and checks the rating prompt before the visibility check. It then
     * restarts banner auto-scroll and tells the visible clips they are shown.
     */
    override fun onVisible() {
        resetCardState()
        context?.also { RatingDialog(it, "feed_home").showRatingIfDue() }
        if (isVisible.not()) return

        for (i in bannerPositions) {
            val holder = binding.homeRecyclerView.findViewHolderForAdapterPosition(i)
            if (holder is AlitaBannerViewHolder) {
                holder.startAutoScroll()
            }
        }

        val layoutManager = binding.homeRecyclerView.layoutManager as? LinearLayoutManager ?: return

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        // Guards a reversed range from the layout manager.
        if (firstVisible > lastVisible) return

        for (i in firstVisible..lastVisible) {
            val holder = binding.homeRecyclerView.findViewHolderForAdapterPosition(i)
            if (holder is ClipsViewHolderBase<*>) {
                holder.onBecomeVisible(true)
            }
        }
    }

    /**
     * Counterpart of onVisible: does nothing while hidden, stops banner auto-scroll and passes
     * true to each visible clip holder's onFeedVisibilityChanged.
     */
    fun notifyVisibleItemsShown() {
        if (isVisible.not()) return
        for (i in bannerPositions) {
            val holder = binding.homeRecyclerView.findViewHolderForAdapterPosition(i)
            if (holder is AlitaBannerViewHolder) {
                holder.stopAutoScroll()
            }
        }

        val layoutManager = binding.homeRecyclerView.layoutManager as? LinearLayoutManager ?: return

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        if (firstVisible > lastVisible) return

        for (i in firstVisible..lastVisible) {
            val holder = binding.homeRecyclerView.findViewHolderForAdapterPosition(i)
            if (holder is ClipsViewHolderBase<*>) {
                holder.onFeedVisibilityChanged(true)
            }
        }
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {
        AlitaLogger.logDebug("Fragment", "login changed")
        // A login change reloads the feed and replaces the rows.
        viewModel.loadNextPage(buildFeedParams())
        needsRefresh = true
    }

    override fun onStreamClicked(streamUID: String?) {
        viewModel.updateCookie(streamUID)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as? BaseActivity<*>
    }

    /**
     * Runs after the view is gone, so it uses only fields: it clears the tab's screen-helper state
     * and sends the perf event.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomTab?.tabId?.let(AnalyticsScreenHelper::clear)
        trackPerfFeed()
    }

    /**
     * For auto-suggestions, only a visible placeholder is removed; other feeds stop and hide the
     * progress bar. autoSuggestionView keeps its reference afterwards.
     */
    fun updateLoadingIndicator(){
        if (feedType == SearchTab.AUTO_SUGGESTIONS.id) {
            if (autoSuggestionView != null && autoSuggestionView!!.visibility == View.VISIBLE) {
                binding.progressIndicatorContainer.removeView(autoSuggestionView)
            }
        } else {
            with(binding.progressBar) {
                cancelAnimation()
                setGone()
            }
        }
    }

    /**
     * Detaches every visible clip holder while the fragment is shown.
     */
    override fun onPause() {
        super.onPause()
        if (isVisible) {
            val layoutManager =
                binding.homeRecyclerView.layoutManager as? LinearLayoutManager ?: return

            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (firstVisible > lastVisible) return

            for (i in firstVisible..lastVisible) {
                val child =
                    binding.homeRecyclerView.findViewHolderForAdapterPosition(i)
                if (child is ClipsViewHolderBase<*>) {
                    child.onDetached()
                }
            }
        }
    }

    /**
     * Re-reports the visible sections and logs a screen open for search tabs that map to a screen;
     * other tabs map to null and log nothing. It then resumes the centered clip.
     */
    override fun onResume() {
        super.onResume()
        if (isVisible) {
            reportVisibleSections()
            arguments?.getInt("id", -1)?.let { SearchTab.fromCode(it) }?.let(::mapSearchType)?.let { screen ->
                EventHelper.openTabFromFragment(
                    this@HomeFeedFragment,
                    screen
                )
            }
            binding.homeRecyclerView.playCenteredItem()
        }
    }


    /**
     * Only a shown fragment starts a session here.
     */
    override fun onStart() {
        super.onStart()
        if (isVisible) {
            onVisible()

        }
    }

    /**
     * Only a shown fragment logs its exit here.
     */
    override fun onStop() {
        super.onStop()
        if (isVisible) {
            onFocusLost()
        }
    }

    /**
     * Only four search tabs have an analytics screen.
     */
    fun mapSearchType(type: SearchTab): AnalyticsScreen? {
        return when (type) {
            SearchTab.TOP -> AnalyticsScreen.SEARCH_TOP
            SearchTab.CATEGORIES -> AnalyticsScreen.SEARCH_CATEGORIES
            SearchTab.STREAMERS -> AnalyticsScreen.SEARCH_STREAMERS
            SearchTab.VIDEOS -> AnalyticsScreen.SEARCH_VIDEOS
            else -> null
        }
    }

    /**
     * The order matters: isSearch and feedType are set before buildTrackingContext reads isSearch
     * and before buildFeedParams reads feedType. The tracker exists before the adapter receives
     * it, and the adapter is attached before the observers append rows.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.homeRecyclerView.attachScrollTracker()
        startTimeMs = now()
        // Runs once the container's queued work, including its first layout, has finished, giving
        // the render time.
        binding.container.post {
            renderTimeMs = now() - startTimeMs
            AlitaLogger.logDebug(
                "Performance Measurement",
                "HomeFragment Took -> " + renderTimeMs + " ms to render"
            )
        }
        val feedType = arguments?.getInt("id", -1)
        val endPoint = arguments?.getString("endPoint")
        val bottomTabId = arguments?.getString("bottomTabId")
        // Empty unless the host is a SearchActivity.
        searchTerm = (host as? SearchActivity)?.queryText ?: ""
        val feedFragmentType = feedType?.let { type ->
            SearchTab.fromCode(type)
        }
        isSearch = isSearchFeedType(feedFragmentType)
        this.feedType = feedFragmentType?.id ?: -1

        val source = buildTrackingContext(bottomTabId)
        feedTracker = FeedImpressionTracker(feedItems, source)
        if (isSearch == false) {
            viewModel.updateEndPointAndFetchData(endPoint, bottomTabId)
        } else {
            viewModel.fetchFeed(buildFeedParams())
        }
        binding.homeRecyclerView.setHasFixedSize(true)
        binding.homeRecyclerView.setItemViewCacheSize(20)
        val llmLayout = LinearLayoutManager(context)
        with(binding.homeRecyclerView) {
            layoutManager = llmLayout
        }
        feedAdapter = FeedAdapter(feedItems, this, feedTracker)
        binding.homeRecyclerView.adapter = feedAdapter
        observeViewModel()
        setupListeners(isSearch ?: false, endPoint)
    }

    /**
     * AUTO_SUGGESTIONS also counts as a search feed; null and every other tab do not.
     */
    fun isSearchFeedType(feedType: SearchTab?): Boolean {
        return when (feedType) {
            SearchTab.TOP,
            SearchTab.CLIPS,
            SearchTab.CATEGORIES,
            SearchTab.STREAMERS,
            SearchTab.VIDEOS,
            SearchTab.TRENDING,
            SearchTab.AUTO_SUGGESTIONS -> true

            else -> false
        }
    }

    /**
     * Each auto-suggestion call adds a new placeholder and keeps only the newest in
     * autoSuggestionView, the one updateLoadingIndicator removes.
     */
    fun showLoadingIndicator() {
        if (feedType == SearchTab.AUTO_SUGGESTIONS.id) {
            autoSuggestionView =
                View.inflate(requireActivity(), R.layout.loading_content_auto_suggestion, null)

            binding.progressIndicatorContainer.addView(autoSuggestionView)
        } else {
            with(binding.progressBar) {
                this@with.playAnimation()
                this@with.setVisibleOrGone()
            }
        }
    }

    /**
     * Replaces the rows with results for the new term.
     */
    fun setSearchTerm(term: String) {
        searchTerm = term
        viewModel.loadNextPage(buildFeedParams())
        needsRefresh = true
    }

    /**
     * The recipe id goes into the next request through buildFeedParams as recipeUid.
     */
    fun setSearchTermAndRecipe(term: String, recipeId: String?) {
        searchTerm = term
        recipeUid = recipeId
        viewModel.loadNextPage(buildFeedParams())
        needsRefresh = true
    }

    /**
     * The update runs on the main dispatcher and keeps the highest position per section, so clicks
     * at 4 and then 2 keep 4. A null name is ignored.
     */
    override fun onSectionClicked(position: Int, sectionName: String?) {
        if (sectionName == null) return
        CoroutineScope(Dispatchers.Main).launch {
            val currentValue = sectionCounts[sectionName]
            if (currentValue != null) {
                sectionCounts[sectionName] = max(position, currentValue)
            } else {
                sectionCounts[sectionName] = position
            }
        }
    }

    /**
     * Does nothing while hidden; the app bar stays expanded only when a filter is selected.
     */
    fun scrollToTopAndCollapse() {
        if (!isVisible) return
        binding.homeRecyclerView.scrollToPosition(0)
        binding.appBar.setExpanded(
            !filterResponse?.selectedName.isNullOrEmpty()
        )
    }
}
