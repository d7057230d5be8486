/*
 * Shows a paged list of streamers and lets a logged-in user follow or unfollow each one. The list
 * type and id come from the fragment arguments, and together they form the fetch path and choose
 * the sort order. observeViewModel maps each page state to one of three layouts: empty, loading or
 * list. It appends each emitted page to the streamers list that the adapter shares, and writes
 * follow results back by row position. Taps on a row reach onStreamerSelected, and the end of the
 * list reaches loadMore only between a first-page load and the next refresh.
 */
package app.home2

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.StreamerAdapter
import app.binding.StreamersBinding
import app.listeners.EndOfListCallback
import app.listeners.ScreenActionListener
import app.listeners.StreamerSelectionListener
import app.streamer.viewmodel.StreamerViewModel
import app.util.EventHelper
import app.util.logFragmentFollowEvent
import app.util.dpToPx
import app.util.getFragmentColor
import app.util.getRequiredDrawable
import app.util.getStringFromFragment
import app.util.getUser
import app.util.isLoggedIn
import app.util.setGone
import app.util.setVisible
import app.util.showToastOnActivity
import app.util.trackErrorEvent
import analytics.AnalyticsScreen
import analytics.ListSort
import analytics.PageState
import analytics.StreamerListType
import analytics.TabEventData
import com.belsanix.ivory.core.model.data.core.PageUI
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.core.model.data.login.FollowEventProperty
import com.showtimeapp.R

class StreamersFragment :
    BaseBindingFragment<StreamersBinding>(StreamersBinding::inflate),
    EndOfListCallback,
    StreamerSelectionListener {

    /**
     * Scoped to the fragment, so it outlives each view; that is why the page and fetch state
     * persist across view recreation.
     */
    private val viewModel by viewModels<StreamerViewModel>()

    /**
     * Holds the LIST suffix until onViewCreated reads the real one from the arguments.
     */
    private var urlSuffix = StreamerListType.LIST.urlSuffix

    /**
     * Set from the current user at construction, then replaced by the "id" argument in
     * onViewCreated, which leaves null when that argument is absent.
     */
    private var streamerId: String? = getUser()?.uid

    /**
     * Shared by reference with the adapter. Each change here must be followed by a notify call
     * with the matching range, and the row positions sent to the view model index into this list.
     */
    private val streamers = arrayListOf<Streamer>()

    /**
     * Built when the fragment is constructed, so one adapter and its rows serve every view this
     * instance creates.
     */
    private val adapter = StreamerAdapter(streamers, this)

    companion object {

        // Lives in the companion, so one flag is shared by every instance: the next instance that
        // resumes while visible refreshes and clears it.
        private var refreshOnResume: Boolean = false

        // The bundle keys must match the ones onViewCreated reads.
        fun newInstance(id: String, streamerType: StreamerListType) = StreamersFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
                putString("urlSuffixKey", streamerType.urlSuffix)
            }
        }

        fun setRefreshOnResume(refresh: Boolean) {
            StreamersFragment.refreshOnResume = refresh
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefreshLayout.setOnRefreshListener { onSwipeRefresh() }
        binding.streamerRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.streamerRecyclerView.adapter = adapter
        // Insets each divider by 16dp on the left and right, so the line does not span the full
        // row width.
        val dp16 = dpToPx(16)
        val lineDivider: Drawable = getRequiredDrawable(
            R.drawable.line_divider
        )
        val insetDivider = InsetDrawable(lineDivider, dp16, 0, dp16, 0)
        binding.streamerRecyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(insetDivider)
            }
        )
        // A missing argument falls back to the LIST suffix, which also chooses the most-followers
        // sort below.
        urlSuffix = arguments?.getString("urlSuffixKey") ?: StreamerListType.LIST.urlSuffix
        streamerId = arguments?.getString("id")
        // The LIST type sorts by follower count, and every other type sorts by recency.
        if (urlSuffix == StreamerListType.LIST.urlSuffix) {
            viewModel.query = ListSort.MOST_FOLLOWERS.value
        } else {
            viewModel.query = ListSort.MOST_RECENT.value
        }
        // A view made again starts empty from the first page, not after the rows it showed. Before
        // the first fetch refresh does nothing, and while its fetch runs the call below is dropped.
        refreshList()
        // The url suffix is a format pattern that takes the streamer id
        viewModel.fetchStreamers(String.format(urlSuffix, streamerId))
        // Hides all three layouts until the first page state arrives; the observer then decides
        // which one to show.
        binding.emptyStreamerLayout.setGone()
        binding.loadAnimation.cancelAnimation()
        binding.loadingLayout.setGone()
        binding.streamerRecyclerView.setGone()
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clears any pending request made before this view existed, since the new view starts its
        // own fetch.
        refreshOnResume = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Logs a tab open only for list types that map to a screen, and the category tab also
        // carries the streamer id as its category.
        StreamerListType.fromUrlSuffix(urlSuffix).screen?.let { screen ->
            val tabData = TabEventData(screen)
            if (tabData.tab == AnalyticsScreen.CATEGORY_STREAMERS) {
                tabData.categoryId = streamerId
            }
            EventHelper.openTabInfoFromFragment(this, tabData)
        }
        // The flag stays set while the fragment is not visible, so the refresh waits for a visible
        // resume.
        if (refreshOnResume && isVisible) {
            refreshOnResume = false
            refreshList()
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    /**
     * The follow state is read from the row at position, while the streamer argument is the object
     * passed on to the view model.
     */
    override fun onStreamerSelected(streamer: Streamer, position: Int) {
        if (isLoggedIn()) {
            if (streamers[position].isFollowing) {
                confirmUnfollow(streamer, position)
            } else {
                // Marks the row busy until the followResult or errorMessage observer clears the
                // flag.
                streamers[position].apply {
                    loading = true
                }
                adapter.notifyItemChanged(position)
                viewModel.followStreamer(streamer, position)
            }
        } else {
            // A logged-out user gets the login dialog instead. The source label depends on whether
            // this list belongs to the search screen, and missing streamer fields become empty
            // strings.
            hostActivity?.launchLoginDialog(
                if (StreamerListType.fromUrlSuffix(urlSuffix).screen == AnalyticsScreen.SEARCH_STREAMERS) {
                    "follow_streamer_in_search"
                } else {
                    "follow_streamer_in_category"
                },
                null,
                FollowEventProperty(
                    true,
                    streamer.name ?: "",
                    streamer.uid ?: "",
                    "",
                    streamer.primaryCategory ?: ""
                )
            )
        }
    }

    private fun observeViewModel() {
        // Reports any error event before the page state is applied.
        viewModel.pageState.observe(viewLifecycleOwner) { uiState: PageUI ->
            uiState.errorEvent?.let { errorEvent ->
                requireActivity().trackErrorEvent(errorEvent)
            }
            when (uiState.pageState) {
                PageState.NO_DATA -> {
                    binding.emptyStreamerLayout.setVisible()
                    // Only the following list swaps in its own image and title, and the title
                    // depends on whether the list belongs to the current user.
                    if (urlSuffix == StreamerListType.USER_FOLLOWING.urlSuffix) {
                        binding.errorImage.setImageResource(R.drawable.ic_no_following)
                        binding.errorTitleText.text = if (streamerId == getUser()?.uid) {
                            getStringFromFragment(R.string.not_following_any_streamer)
                        } else {
                            getStringFromFragment(R.string.streamer_no_following)
                        }
                        binding.errorMessageText.setGone()
                    }
                    binding.loadAnimation.cancelAnimation()
                    binding.loadingLayout.setGone()
                    binding.streamerRecyclerView.setGone()
                }

                PageState.FIRST_PAGE_LOADED -> {
                    binding.emptyStreamerLayout.setGone()
                    binding.loadAnimation.cancelAnimation()
                    binding.loadingLayout.setGone()
                    binding.streamerRecyclerView.setVisible()
                    // Load-more is attached only here, so onEndOfList cannot request another page
                    // before the first one has arrived.
                    adapter.setLoadMoreCallback(this)
                }

                PageState.FIRST_PAGE_ERROR -> {
                    binding.emptyStreamerLayout.setVisible()
                    binding.loadAnimation.cancelAnimation()
                    binding.loadingLayout.setGone()
                    binding.streamerRecyclerView.setGone()
                }

                PageState.FIRST_PAGE_LOADING -> {
                    binding.emptyStreamerLayout.setGone()
                    binding.loadAnimation.playAnimation()
                    binding.loadingLayout.setVisible()
                    binding.streamerRecyclerView.setGone()
                }

                else -> {}
            }
        }
        // A view made again is handed the page its last view showed: the fetch that onViewCreated
        // starts brings the rows, so it is skipped.
        val shownBefore = viewModel.streamers.value
        viewModel.streamers.observe(viewLifecycleOwner) { streamersList ->
            if (streamersList === shownBefore) return@observe
            // Each emission is treated as a new page. With 20 rows shown and 10 emitted, the
            // adapter is told of 10 rows inserted from index 20.
            val prevSize = streamers.size
            streamers.addAll(streamersList)
            adapter.notifyItemRangeInserted(prevSize, streamersList.size)
        }
        // Logs the follow event with the new state, then swaps in the returned streamer.
        viewModel.followResult.observe(viewLifecycleOwner) { (streamer, position) ->
            this.logFragmentFollowEvent(
                follow = streamer.isFollowing,
                user = true,
                name = streamer.name.orEmpty(),
                id = streamer.uid.orEmpty(),
                video = true,
                isFollowMode = true,
                streamerType = streamer.streamerType,
                streamerCategory = streamer.streamerCategory
            )
            // The row is replaced only if the position still exists and holds the same uid,
            // because a refresh may have changed the list since the request began.
            if (position in streamers.indices && streamers[position].uid == streamer.uid) {
                streamers[position] = streamer.apply {
                    loading = false
                }
                adapter.notifyItemChanged(position)
            }
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { (message, position) ->
            streamers.getOrNull(position)?.apply {
                loading = false
            }
            adapter.notifyItemChanged(position)
            showToastOnActivity(message)
        }
    }

    private fun onSwipeRefresh() {
        // Stops the swipe spinner at once; the loading layout driven by the page state shows
        // progress instead.
        binding.swipeRefreshLayout.isRefreshing = false
        refreshList()
    }

    override fun onEndOfList() {
        // Called by the adapter at the end of the list, and only while the load-more callback is
        // attached.
        viewModel.loadMore()
    }

    fun refreshList() {
        // The size is taken before clearing, so the removal covers every old row; 30 rows means 30
        // removed from index 0.
        val totalItemCount = streamers.size
        streamers.clear()
        adapter.notifyItemRangeRemoved(0, totalItemCount)
        // Detaching here stops load-more requests during the refresh until FIRST_PAGE_LOADED
        // attaches the callback again.
        adapter.setLoadMoreCallback(null)
        viewModel.refresh()
    }

    private fun confirmUnfollow(streamer: Streamer, position: Int) {
        // The title is formatted with the name from the list row, not from the streamer argument.
        hostActivity?.showAlert(
            title = String.format(
                getStringFromFragment(R.string.unfollow),
                streamers[position].name.orEmpty()
            ),
            desc = getStringFromFragment(R.string.sure_you_want_to_unfollow),
            pText = getStringFromFragment(R.string.unfollow_caps),
            nText = getStringFromFragment(R.string.cancel_caps),
            cancellable = true,
            alertDialogClickListener = object : ScreenActionListener {
                // This callback carries out the toggle: it marks the row busy and sends the same
                // follow request as a plain follow.
                override fun onCancelRequested() {
                    streamers[position].apply {
                        loading = true
                    }
                    adapter.notifyItemChanged(position)
                    viewModel.followStreamer(streamer, position)
                }

                // Logs the current follow state with follow mode off and leaves the row unchanged.
                override fun onStartRequested() {
                    this@StreamersFragment.logFragmentFollowEvent(
                        follow = streamer.isFollowing,
                        user = true,
                        name = streamer.name.orEmpty(),
                        id = streamer.uid.orEmpty(),
                        video = true,
                        isFollowMode = false,
                        streamerType = streamer.streamerType,
                        streamerCategory = streamer.streamerCategory
                    )
                }

                // Logs the same event as onStartRequested and also leaves the row unchanged.
                override fun onFinishRequested() {
                    this@StreamersFragment.logFragmentFollowEvent(
                        follow = streamer.isFollowing,
                        user = true,
                        name = streamer.name.orEmpty(),
                        id = streamer.uid.orEmpty(),
                        video = true,
                        isFollowMode = false,
                        streamerType = streamer.streamerType,
                        streamerCategory = streamer.streamerCategory
                    )
                }
            },
            pTextColor = getFragmentColor(R.color.warning_red)
        )
    }
}
