/*
 * Shows a paged list of video cards for one of several endpoints (a streamer's streams, the watch
 * list, a game's videos or live streams, or suggested videos) and wires it to a shared player.
 * Arguments from newInstance are read in onViewCreated, which picks the card style, layout
 * manager, default sort and request path, then starts the view model fetch. Each videos emission
 * is appended to one in-place list, and pageState emissions switch between the progress, list and
 * empty/error views. Sorting, reloading and reporting go through the view model. Reloads clear the
 * list first so the next emission starts at position 0.
 */
package app.home2

import analytics.AnalyticsScreen
import analytics.ApiEndpoint
import analytics.CardType
import analytics.PageState
import analytics.TabEventData
import analytics.VideoSort
import app.adapters.VideoClickListener
import app.adapters.VideoSelectionListener
import app.adapters.VideosAdapter
import app.binding.FragmentVideoListingBinding
import app.listeners.BottomMenuListener
import app.listeners.EndOfListCallback
import app.listeners.RefreshListener
import app.listeners.ReportReasonListener
import app.util.AlitaLogger
import app.util.AndroidUtils
import app.util.SpacingItemDecoration
import app.util.dpToPx
import app.util.getTabInfo
import app.util.getStringFromFragment
import app.util.loadBitmapImage
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.showToastOnActivity
import app.util.trackErrorEvent
import app.util.logFragmentEvent
import app.util.openTabInfoFromFragment
import app.util.logReportVideo
import app.util.AppServices.user
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.core.PageUI
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.view.activities.DashboardActivity
import com.belsanix.ivory.view.activities.FaqFeedbackActivity
import com.belsanix.ivory.view.activities.PlayerActivity
import com.showtimeapp.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import deeplink.DeepLinkHandler
import viewmodels.videolisting.VideoListViewModel

class VideoListingFragment :
    BaseFragment<FragmentVideoListingBinding>(
        FragmentVideoListingBinding::inflate
    ), EndOfListCallback, VideoClickListener, VideoSelectionListener {

    /**
     * Holds the filter, paging, report and follow state; its LiveData streams drive every list and
     * view update below.
     */
    private val viewModel by viewModels<VideoListViewModel>()

    /**
     * Mutated in place, and each change is followed by a matching adapter notify call; clearing
     * without notifying, or appending without notifyItemRangeInserted, would leave the adapter out
     * of step.
     */
    private var videos = arrayListOf<Video>()
    /**
     * Starts as the signed-in user's uid but is replaced in onViewCreated by the "uid" argument,
     * which may be null.
     */
    private var uid: String? = user?.uid
    /**
     * One-shot flag: after the first non-empty load it is reset so the player opens at most once
     * per flag.
     */
    private var playLatest = false
    private var canClick = false
    private var videoType: ApiEndpoint = ApiEndpoint.WATCH_LIST
    private var uri: Uri? = null
    private var callback: RefreshListener? = null
    private var adapter: VideosAdapter? = null
    private val reportReasons = arrayListOf<ReportReasonModel>()
    private var playerActivity: PlayerActivity? = null
    private var sortEnabled: Boolean = false
    private var latestVideoUid: String? = null
    /**
     * Compared by identity, so a batch that is equal but a new object is still appended.
     */
    private var lastVideosEmission: Any? = null

    private var isGrid: Boolean = false
    private var isHorizontal: Boolean = false

    /**
     * The when has no else branch, so a new ApiEndpoint value must be given a card type here or
     * this will not compile; only the live-suggested list honours isGrid.
     */
    private val videoListType: CardType
        get() = when (videoType) {
            ApiEndpoint.USER_STREAM -> CardType.STREAMER
            ApiEndpoint.WATCH_LIST -> CardType.LARGE
            ApiEndpoint.GAME_VOD, ApiEndpoint.GAME_LIVE -> CardType.GAME
            ApiEndpoint.SUGGESTED_VIDEOS -> CardType.SUGGESTED
            ApiEndpoint.LIVE_SUGGESTED_VIDEOS -> {
                if (isGrid) {
                    CardType.GRID
                } else {
                    CardType.LARGE
                }
            }
        }
    /**
     * Kept in a field so the same observer instance is registered for the view's lifecycle.
     */
    private val pageObserver = Observer<PageUI> { onPageUiChanged(it) }
    /**
     * Returns the uid of the first loaded video, or null when the list is empty or not loaded yet.
     */
    fun getLatestVideoUid(): String? {
        AlitaLogger.logDebug("getLatestVideoUID", latestVideoUid)
        return latestVideoUid
    }

    private fun onPageUiChanged(pageUI: PageUI) {
        // An error event is reported whatever the page state, before the views are switched.
        pageUI.errorEvent?.let {
            requireActivity().trackErrorEvent(
                it
            )
        }

        when (pageUI.pageState) {
            PageState.FIRST_PAGE_LOADING -> {
                binding.videoRecyclerView.setGone()
                binding.streamErrorView.setGone()
                binding.videoProgressView.setVisible()
                binding.noStreamsCta.setGone()
            }
            PageState.FIRST_PAGE_LOADED -> {
                binding.videoRecyclerView.setVisible()
                binding.videoRefreshLayout.isRefreshing = false
                binding.streamErrorView.setGone()
                // The load-more listener is attached only once the first page has loaded, so
                // onEndOfList cannot request page two before page one.
                adapter?.setLoadMoreListener(this)
                binding.videoProgressView.setGone()
                binding.videoRecyclerView.scrollBy(0, 2)
                // The sort bar reappears after a load only for the four sortable endpoints; the
                // NO_DATA and error states hide it.
                binding.sortLayout.sortContainer.setVisibleOrGone(sortEnabled)
            }
            PageState.NO_DATA -> {
                binding.videoRecyclerView.setGone()
                binding.videoProgressView.setGone()
                binding.videoRefreshLayout.isRefreshing = false
                binding.streamErrorView.setVisible()
                binding.sortLayout.sortContainer.setGone()
                // Chooses the empty-state art, text and call-to-action from videoType; only
                // reached in NO_DATA.
                updateEmptyState()
            }
            PageState.FIRST_PAGE_ERROR -> {
                binding.videoRecyclerView.setGone()
                binding.videoProgressView.setGone()
                // On a failed first page the player is told there is no next video, the same as an
                // empty list.
                playerActivity?.setNextVideo(null)
                binding.videoRefreshLayout.isRefreshing = false
                binding.streamErrorView.setVisible()
                binding.sortLayout.sortContainer.setGone()
            }
            else -> {

            }
        }

    }

    private fun refreshVideos() {
        // The spinner is stopped at once; reloadSuggested then clears the list and asks the view
        // model for a fresh first page.
        binding.videoRefreshLayout.isRefreshing = false
        reloadSuggested()
    }

    private fun showSortMenu(view: View) {
        // Ids 1 and 2 tag the two entries; an entry is marked selected when its sort value equals
        // the current filter.
        val list = arrayListOf<BottomMenuItem>()
        val sort = VideoSort.MOST_RECENT
        list.add(
            BottomMenuItem(
                1,
                getStringFromFragment(sort.titleRes),
                sort.value == viewModel.filter
            )
        )
        val sort2 = VideoSort.MOST_VIEWS
        list.add(
            BottomMenuItem(
                2,
                getStringFromFragment(sort2.titleRes),
                sort2.value == viewModel.filter
            )
        )
        hostActivity?.openBottomMenu(list, object : BottomMenuListener {
            override fun onBottomMenuSelected(bottomMenuItem: BottomMenuItem) {
                binding.sortLayout.sortByText.text = bottomMenuItem.title
                // The filter is looked up from the tapped title, so the titles shown must map back
                // through VideoSort.fromTitle.
                viewModel.filter = VideoSort.fromTitle(bottomMenuItem.title, requireContext())
                // Must run before reloadSuggested: the reload empties videos, and onSortApplied
                // reads videos[0] and returns early on an empty list.
                onSortApplied(bottomMenuItem)
                reloadSuggested()
            }
        }, getStringFromFragment(R.string.sort_by), true, false)
    }

    private fun onTopButtonClicked(view: View) {
        // Only the streamer-profile and watch-list endpoints do anything here; the button is the
        // empty-state call-to-action.
        when (videoType) {
            ApiEndpoint.USER_STREAM -> {
                startActivity(Intent(hostActivity, DashboardActivity::class.java))
            }
            ApiEndpoint.WATCH_LIST -> {
                // This local uri comes from remote config and shadows the uri field; an empty
                // config value means the tap does nothing.
                val uri = FirebaseRemoteConfig.getInstance().getString("watch_first_vod")
                if (uri.isNotEmpty()) {
                    val uri = Uri.parse(uri)
                    hostActivity?.let { DeepLinkHandler(it).handleUriWithData(uri) }
                }
            }
            else -> {
            }
        }
    }

    private fun onSortApplied(bottomMenuItem: BottomMenuItem) {
        // Nothing is logged when no videos are loaded, since every field below is read from the
        // first video.
        if (videos.isEmpty()) return
        // For USER_STREAM the screen is the self profile only when the list's uid matches the
        // signed-in user.
        val screen = when (videoType) {
            ApiEndpoint.USER_STREAM -> {
                if (uid != user?.uid) AnalyticsScreen.STREAMER_PROFILE else AnalyticsScreen.SELF_PROFILE
            }
            ApiEndpoint.WATCH_LIST -> {
                AnalyticsScreen.SELF_PROFILE
            }
            ApiEndpoint.GAME_VOD -> AnalyticsScreen.CATEGORY_VOD
            ApiEndpoint.GAME_LIVE -> {
                AnalyticsScreen.CATEGORY_LIVE
            }
            else -> null
        }
        val property = Property("sort_type", bottomMenuItem.title)
        val category = when (videoType) {
            ApiEndpoint.GAME_VOD, ApiEndpoint.GAME_LIVE -> {
                videos[0].game?.name
            }
            else -> null
        }
        val streamerName = when (videoType) {
            ApiEndpoint.USER_STREAM, ApiEndpoint.WATCH_LIST -> {
                videos[0].streamer?.name
            }
            else -> null
        }
        val streamerType = when (videoType) {
            ApiEndpoint.USER_STREAM, ApiEndpoint.WATCH_LIST -> {
                videos[0].streamer?.streamerType
            }
            else -> null
        }
        val streamerCategory = when (videoType) {
            ApiEndpoint.USER_STREAM, ApiEndpoint.WATCH_LIST -> {
                videos[0].streamer?.streamerCategory
            }
            else -> null
        }
        val tabName = when (videoType) {
            ApiEndpoint.USER_STREAM -> "Streams"
            ApiEndpoint.WATCH_LIST -> "Watchlist"
            ApiEndpoint.GAME_VOD -> "Videos"
            ApiEndpoint.GAME_LIVE -> "Live"
            else -> null
        }
        // Only non-null values are added; for GAME_LIVE, for example, the event gets
        // category_name, tab_name "Live" and source_name but no streamer fields.
        category?.let { property.add("category_name", it) }
        streamerName?.let { property.add("streamer_name", it) }
        streamerType?.let { property.add("streamer_type", it) }
        tabName?.let { property.add("tab_name", it) }
        screen?.value?.let { property.add("source_name", it) }
        streamerCategory?.let { property.add("streamer_category", it) }
        logFragmentEvent("sort_applied", property)
    }

    override fun onVideoSelected(v: Video) {
        // Ids 1 and 3 are matched in the selection handler below; id 2 is not used in this menu.
        val list = arrayListOf<BottomMenuItem>()
        list.add(
            BottomMenuItem(
                1,
                getStringFromFragment(R.string.report),
                false,
                R.drawable.ic_report
            )
        )
        list.add(
            BottomMenuItem(
                3,
                getStringFromFragment(R.string.help_support),
                false,
                R.drawable.ic_support
            )
        )
        val view =
            View.inflate(context, R.layout.layout_bottom_sheet_player_menu, null) as LinearLayout
        val bottomMenuContainer = view.findViewById<LinearLayout>(R.id.bottomMenuContainer)
        val name = view.findViewById<TextView>(R.id.streamerTitle)
        // With no game the text starts with the separator, e.g. " | My stream".
        name.text = v.game?.name.orEmpty() + " | " + v.streamTitle
        val streamAvatar = view.findViewById<ImageView>(R.id.streamerAvatar)
        streamAvatar.loadBitmapImage(v.streamer?.avatar)
        view.findViewById<TextView>(R.id.streamerName).text = v.streamer?.name
        // Cleared so the host adds the menu rows into an empty container.
        bottomMenuContainer.removeAllViews()
        hostActivity?.addBottomMenuItems(list, object : BottomMenuListener {
            override fun onBottomMenuSelected(bottomMenuItem: BottomMenuItem) {
                // The action runs after a 500 ms delay under the "home_menu_sheet" tag rather than
                // inside the tap callback.
                afterMilliSeconds(500, "home_menu_sheet") {
                    when (bottomMenuItem.id) {
                        1 -> {
                            showReportDialog(v)
                        }
                        3 -> {
                            startActivity(Intent(context, FaqFeedbackActivity::class.java))
                        }
                    }
                }
            }
        }, bottomMenuContainer)
        hostActivity?.showBottomSheet(view)
    }

    private fun trackPageView(uid: String?) {
        // Nothing is tracked when the endpoint has no analytics screen.
        val screen = videoType.screen
        if (screen != null) {
            val event = TabEventData(
                screen
            )
            // The same uid means a category for the category screens and a streamer for the
            // profile screens; other screens send the event without it.
            uid?.let {
                when (screen) {
                    AnalyticsScreen.CATEGORY_VOD, AnalyticsScreen.CATEGORY_LIVE -> {
                        event.categoryId = uid
                    }
                    AnalyticsScreen.STREAMER_PROFILE, AnalyticsScreen.SELF_PROFILE -> {
                        event.streamerId = uid
                    }
                    else -> {
                    }
                }
            }
            openTabInfoFromFragment(event)
        }
    }

    private fun showReportDialog(v: Video) {
        // Resets every cached reason so the sheet opens with none selected; the list stays empty
        // until the reportReasons observer has received data.
        reportReasons.forEach { it.isActive = false }
        hostActivity?.showReportSheet(
            reportReasons,
            object : ReportReasonListener {
                override fun onReportReasonSelected(reportReason: ReportReasonModel) {
                    // The report carries the video uid, no second value, and the chosen reason's
                    // uID; the outcome comes back through reportResult.
                    viewModel.reportStream(
                        Report(
                            v.uid,
                            null,
                            reportReason.uID
                        ), v, reportReason
                    )
                }
            },
            true,
            getStringFromFragment(R.string.report_content)
        )
    }

    fun reloadSuggested(newPath: String? = null) {
        // Clearing and notifying before the reload makes the next videos emission insert from
        // position 0.
        videos.clear()
        adapter?.notifyDataSetChanged()
        AlitaLogger.logDebug("SuggestedVideo", "reloading $newPath")
        // With no path the view model reloads its current source; with one it switches to that
        // path.
        newPath?.let { viewModel.reload(it) } ?: viewModel.reload()
    }

    fun reloadSuggestedFor(videoUid: String) {
        // Builds a suggested-videos path for the given video, whatever endpoint this fragment was
        // created with.
        reloadSuggested(ApiEndpoint.SUGGESTED_VIDEOS.pathFor(videoUid))
    }

    private fun updateEmptyState() {
        when (videoType) {
            ApiEndpoint.USER_STREAM -> {
                // Viewing another streamer shows a "check back later" message; on one's own
                // profile an empty list shows the stream-now button instead.
                if (uid != user?.uid) {
                    binding.streamErrorView.setVisible()
                    binding.videoErrorImageView.setImageResource(R.drawable.ic_no_video)
                    binding.videoErrorTitle.text =
                        getString(R.string.check_back_later_for_streams)
                    binding.videoErrorMessage.setGone()
                } else if (videos.isEmpty()) {
                    binding.streamErrorView.setGone()
                    binding.noStreamsCta.text =
                        getStringFromFragment(
                            R.string.stream_your_first_game
                        )
                    binding.noStreamsCta.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_stream_now,
                        0,
                        0,
                        0
                    )
                    binding.noStreamsCta.setVisible()
                } else {
                    binding.noStreamsCta.setGone()
                }
            }
            ApiEndpoint.WATCH_LIST -> {
                if (videos.isEmpty()) {
                    binding.streamErrorView.setGone()
                    binding.noStreamsCta.text =
                        getStringFromFragment(
                            R.string.watch_your_first_stream
                        )
                    binding.noStreamsCta.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_video_gallery,
                        0,
                        0,
                        0
                    )
                    binding.noStreamsCta.setVisible()
                } else {
                    binding.noStreamsCta.setGone()
                }

            }
            ApiEndpoint.GAME_VOD -> {
                binding.videoErrorImageView.setImageResource(R.drawable.ic_no_video)
                binding.videoErrorTitle.text =
                    getStringFromFragment(R.string.no_video_found)
                binding.videoErrorCta.setGone()
                binding.videoErrorMessage.text =
                    getStringFromFragment(R.string.no_video_found_desc)
                binding.noStreamsCta.setGone()
            }
            ApiEndpoint.GAME_LIVE -> {
                binding.videoErrorImageView.setImageResource(R.drawable.ic_no_video)
                binding.videoErrorTitle.text =
                    getString(R.string.stream_not_live_title)
                // Live game lists are the only ones whose empty state offers a retry button.
                binding.videoErrorMessage.text = getString(R.string.streamer_not_live_desc)
                binding.videoErrorCta.setVisible()
                binding.videoErrorCta.setOnClickListener { retryLoading(it) }
                binding.noStreamsCta.setGone()
            }
            ApiEndpoint.SUGGESTED_VIDEOS -> {
                // Suggested lists use their own art and text and offer no action.
                binding.videoErrorImageView.setImageResource(R.drawable.ic_sinking)
                binding.videoErrorTitle.text =
                    getStringFromFragment(
                        R.string.copy_watch_list_empty_title
                    )
                binding.videoErrorCta.setGone()
                binding.videoErrorMessage.text =
                    getStringFromFragment(R.string.no_suggest_video_found_desc)
                binding.noStreamsCta.setGone()
            }
            else -> {
            }
        }
    }

    // Marks the last tracked tab event as retried and asks the host to refresh.
    private fun retryLoading(view: View) {
        getTabInfo()?.retried = true
        callback?.onRefreshRequested()
    }


    /**
     * Returns the fragment so it can be chained after newInstance; the uri is passed to the player
     * as launch data.
     */
    fun setUri(uri: Uri?): VideoListingFragment {
        this.uri = uri
        return this@VideoListingFragment
    }

    override fun onTabSelected() {
        super.onTabSelected()
        // Playback resumes on tab change only when the fragment is showing.
        if (isVisible) binding.videoRecyclerView.playVideo()
    }

    override fun onVideoClick(video: Video, index: Int) {
        // Only the two suggested-video endpoints forward taps to the player; other lists ignore
        // them here.
        if (videoType == ApiEndpoint.SUGGESTED_VIDEOS) {
            playerActivity?.playRecommendedVideo(video, index)
        } else if (videoType == ApiEndpoint.LIVE_SUGGESTED_VIDEOS) {
            // The live-suggested list passes the position shifted down by one, e.g. a tap at index
            // 3 sends 2.
            playerActivity?.playSuggestedVideo(video, index - 1)
        }
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {}

    override fun onEndOfList() {
        viewModel.loadMore()
    }

    override fun onVisible() {
        AlitaLogger.logDebug("Visible", "VideoPage")
        trackPageView(uid)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Safe casts leave these null when the host does not implement the type, so every later
        // use is null-checked.
        callback = context as? RefreshListener
        playerActivity = context as? PlayerActivity
    }

    override fun onDestroyView() {
        // The player is released before the superclass tears down the view.
        binding.videoRecyclerView.releasePlayer()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Playback is started only when the adapter already holds items.
        if (adapter != null && adapter!!.itemCount > 0) binding.videoRecyclerView.playVideo()

    }

    override fun onStop() {
        super.onStop()
        binding.videoRecyclerView.onPausePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These keys must match the ones written in newInstance; missing booleans fall back to
        // false.
        uid = arguments?.getString("uid")
        videoType = ApiEndpoint.fromId(arguments?.getInt("videoTypeId"))
        canClick = arguments?.getBoolean("canClick") ?: false
        isGrid = arguments?.getBoolean("isGrid") ?: false
        isHorizontal = arguments?.getBoolean("isHorizontal") ?: false
        playLatest = arguments?.getBoolean("playLatest") ?: false


        // Sorting is offered for the two profile-style lists and the two game lists, but not for
        // suggested videos.
        sortEnabled =
            videoType == ApiEndpoint.WATCH_LIST || videoType == ApiEndpoint.GAME_LIVE || videoType == ApiEndpoint.GAME_VOD || videoType == ApiEndpoint.USER_STREAM

        if (!sortEnabled) {
            binding.sortLayout.sortContainer.setGone()
        } else when (videoType) {
            ApiEndpoint.USER_STREAM, ApiEndpoint.WATCH_LIST -> {
                VideoSort.MOST_RECENT.also {
                    viewModel.filter = it.value
                    binding.sortLayout.sortByText.text =
                        getStringFromFragment(it.titleRes)
                }
            }
            else -> {
                VideoSort.MOST_VIEWS.also {
                    viewModel.filter = it.value
                    binding.sortLayout.sortByText.text =
                        getStringFromFragment(it.titleRes)
                }
            }
        }

        // Grid and horizontal lists get spacing; vertical lists get none.
        val sizeOffset = if (isGrid || isHorizontal) {
            dpToPx(2)
        } else 0
        val itemOffset = if (isGrid || isHorizontal) {
            dpToPx(8)
        } else 0

        // Four item offsets are removed from the screen width. With a 1080 px screen and
        // itemOffset 24, width is 1080 − 96 = 984, halved to 492 in a grid or reduced by
        // dpToPx(30) when horizontal.
        var width = (AndroidUtils.screenWidth(context) - (itemOffset * 4))
        if (isGrid) {
            width /= 2
        } else if (isHorizontal) {
            width -= dpToPx(30)
        }

        adapter = VideosAdapter(
            videos,
            canClick,
            videoListType,
            if (videoType == ApiEndpoint.SUGGESTED_VIDEOS || videoType == ApiEndpoint.LIVE_SUGGESTED_VIDEOS) this else null,
            this,
            width
        )

        binding.videoRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                sizeOffset, itemOffset
            )
        )
        binding.videoRecyclerView.layoutManager = if (isGrid) {
            GridLayoutManager(context, 2)
        } else {
            LinearLayoutManager(
                context,
                if (isHorizontal) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL,
                false
            )
        }
        binding.videoRecyclerView.adapter = adapter
        // With no item animator, appended pages and follow toggles redraw without animation.
        binding.videoRecyclerView.itemAnimator = null

        binding.streamErrorView.setGone()
        binding.videoRecyclerView.setGone()
        binding.videoProgressView.setGone()

        viewModel.fetchReportReasons()
        // Pull-to-refresh is turned off for suggested videos, which reload through
        // reloadSuggestedFor instead.
        binding.videoRefreshLayout.isEnabled = videoType != ApiEndpoint.SUGGESTED_VIDEOS
        // A null uid becomes an empty string in the request path.
        viewModel.fetchVideos(videoType.pathFor(uid.orEmpty()))
        viewModel.pageState.observe(viewLifecycleOwner, pageObserver)
        viewModel.videos.observe(viewLifecycleOwner) {
            // The size is taken before addAll, so the inserted range starts at the old end. Each
            // emission is appended, not replacing the list; reloadSuggested empties the list
            // first, so after a reload prevSize is 0.
            // A batch already appended is not added again when it is re-delivered to a new view.
            if (it === lastVideosEmission) return@observe
            lastVideosEmission = it
            val prevSize = videos.size
            val length = it.size
            videos.addAll(it)
            latestVideoUid = if (videos.isNotEmpty()) videos[0].uid else null
            adapter?.notifyItemRangeInserted(prevSize, length)

            binding.videoRefreshLayout.isRefreshing = false
            if (playLatest) {
                playLatest = false
                // Posted to the view's queue so the player opens after the list update has been
                // handled, not during the observer call.
                binding.videoRecyclerView.post {
                    launchPlayerDeferred()
                }
            }
            if (videos.isNotEmpty()) {
                // One page is counted per eight loaded videos, e.g. 20 videos give 2.
                playerActivity?.analyticsTracker?.pagesScrolled = videos.size / 8
                playerActivity?.fullscreenPrefs?.setPagesScrolled(videos.size / 8)
                // The first loaded video is offered to the player as the next one to play.
                playerActivity?.setNextVideo(videos[0])
            } else {
                playerActivity?.setNextVideo(null)
            }
        }
        viewModel.title.observe(viewLifecycleOwner) {
            showToastOnActivity(it)
        }
        // Flips the follow state of the streamer at the emitted position
        viewModel.totalCount.observe(viewLifecycleOwner) {
            // Positions outside the loaded list are ignored; a missing follow flag is treated as
            // following, so it becomes not following.
            if (it in 0..videos.lastIndex) {
                videos[it].streamer?.isFollowing = !(videos[it].streamer?.isFollowing ?: true)
                adapter?.notifyItemChanged(it)
            }
        }
        binding.videoRefreshLayout.setOnRefreshListener {
            refreshVideos()
        }
        viewModel.reportReasons.observe(viewLifecycleOwner) {
            // Replaces the cached reasons on each emission, so showReportDialog always uses the
            // latest set.
            this.reportReasons.clear()
            this.reportReasons.addAll(it)
        }
        viewModel.reportResult.observe(viewLifecycleOwner) {
            // first marks a successful report, and the sheet text comes from second's data, blank
            // when absent.
            if (it.first) {
                hostActivity?.let { act ->
                    act.logReportVideo(it.second)
                    act.showReportedSheet(R.drawable.ic_thumb, it.second.data?.title.orEmpty(), it.second.data?.message.orEmpty())
                }
            }
        }
        binding.sortLayout.sortLayout.setOnClickListener { showSortMenu(it) }
        binding.noStreamsCta.setOnClickListener { onTopButtonClicked(it) }
    }

    private fun launchPlayerDeferred() {
        AlitaLogger.logDebug("LocoDeepLink", "launching Player")
        // The post may run after the fragment is removed, so the player opens only while it is
        // still added and has a first video.
        if (isAdded && videos.isNotEmpty()) {
            PlayerActivity.startWithStreamUid(
                requireContext(), videos[0].uid,
                launchInfo = hostActivity?.getLaunchInfo(), data = uri
            )
        }
        // The launch info is cleared whether or not the player was opened, so it is used at most
        // once.
        hostActivity?.setLaunchInfo(null)
    }

    companion object {
        /**
         * Stores every option in the arguments bundle, which onViewCreated reads back under the
         * same keys; the endpoint is stored by its id and rebuilt with ApiEndpoint.fromId.
         */
        fun newInstance(
            uid: String,
            videoType: ApiEndpoint,
            canClick: Boolean = false,
            playLatest: Boolean = false,
            isGrid: Boolean = false,
            isHorizontal: Boolean = false,

            ) = VideoListingFragment().apply {
            arguments = Bundle().apply {
                putString("uid", uid)
                putBoolean("canClick", canClick)
                putInt("videoTypeId", videoType.id)
                putBoolean("playLatest", playLatest)
                putBoolean("isGrid", isGrid)
                putBoolean("isHorizontal", isHorizontal)

            }
        }
    }
}
