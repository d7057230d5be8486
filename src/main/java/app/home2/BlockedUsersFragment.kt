/*
 * Shows a paged list of blocked users and lets the user unblock them or open an info sheet. When
 * the view is created, it logs a screen event. It then copies the stream id from the
 * activity-scoped view model into the fragment-scoped one, starts the first fetch and observes
 * both. Pages arrive as a flag plus a list: a first page resets the local list and adapter, and
 * later pages are appended. A separate page-state stream decides whether the list, empty text,
 * progress or error view is shown, and unblocking goes to the activity-scoped view model, whose
 * publicRequestSent signal makes this screen reload.
 */
package app.home2

import app.adapters.BlockedUsersAdapter
import analytics.AnalyticsScreen
import analytics.PageState
import analytics.TabEventData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.dm.BlockedUserModel
import com.belsanix.ivory.view.customviews.AlitaErrorView
import com.showtimeapp.R
import app.binding.BlockedUsersBinding
import app.dm.DMBlockedUsersViewModel
import app.dm.DmSharedViewModel
import app.listeners.BottomMenuListener
import app.listeners.EndOfListCallback
import app.util.logFragmentTrackedEvent
import app.util.logTrackedEvent
import app.util.logVisitTab
import app.util.setVisibleOrGone

/**
 * Acts as the adapter's click listener, the end-of-list callback for paging and the error view's
 * retry listener, so those views call back into this fragment.
 */
class BlockedUsersFragment :
    BaseBindingFragment<BlockedUsersBinding>(BlockedUsersBinding::inflate), EndOfListCallback, BlockedUsersAdapter.BlockedUserClickListener, AlitaErrorView.AlitaErrorViewListener {
    private val activityViewModel by viewModels<DMBlockedUsersViewModel>()
    private val blockedUserViewModel by activityViewModels<DmSharedViewModel>()
    companion object {
        fun newInstance() = BlockedUsersFragment()
    }
    private lateinit var usersAdapter: BlockedUsersAdapter
    /**
     * Holds every page received since the last first page. Whether it is empty decides in onResume
     * if a reload is needed.
     */
    private val blockedUsers = arrayListOf<BlockedUserModel>()

    /**
     * Copies the stream id into query, or null when no stream metadata is set, and only then
     * fetches, so the fetch sees the new query.
     */
    private fun setStreamIdForViewModel() {
        activityViewModel.query = blockedUserViewModel.streamMetaData?.streamId
        activityViewModel.fetchBlockedUsers(true)
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener {
            hostActivity?.onBackPressed()
        }
        binding.moreButton.setOnClickListener {
            showMoreMenu()
        }
        binding.blockedUsersErrorView.setListener(this)
    }

    private fun observeViewModels() {
        // Each value pairs a first-page flag with that page's items. For example, a first page of
        // 20 followed by a next page of 20 leaves 40 items in blockedUsers.
        activityViewModel.blockedUsers.observe(viewLifecycleOwner) {
            // A first page starts a fresh list with a new adapter
            if (it.first) {
                blockedUsers.clear()
                usersAdapter = BlockedUsersAdapter(this@BlockedUsersFragment, this@BlockedUsersFragment)
                binding.usersRecyclerView.adapter = usersAdapter
            }
            blockedUsers.addAll(it.second)
            // Submits a copy, so later addAll calls do not change the list the adapter already
            // holds.
            usersAdapter.submitList(blockedUsers.toList())
            // Only a reset goes back to the top. Appended pages keep the current scroll position.
            if (it.first) {
                binding.usersRecyclerView.scrollToPosition(0)
            }
        }

        // Each handled state shows exactly one of the four views and hides the other three. Null
        // and any other state leave visibility unchanged.
        activityViewModel.status.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            when (it) {
                PageState.NO_DATA -> {
                    binding.emptyLayoutText.setVisibleOrGone(true)
                    binding.progressContainer.setVisibleOrGone(false)
                    binding.usersRecyclerView.setVisibleOrGone(false)
                    binding.blockedUsersErrorView.setVisibleOrGone(false)
                }
                PageState.FIRST_PAGE_LOADING -> {
                    binding.progressContainer.setVisibleOrGone(true)
                    binding.emptyLayoutText.setVisibleOrGone(false)
                    binding.usersRecyclerView.setVisibleOrGone(false)
                    binding.blockedUsersErrorView.setVisibleOrGone(false)
                }
                PageState.FIRST_PAGE_LOADED -> {
                    binding.usersRecyclerView.setVisibleOrGone(true)
                    binding.emptyLayoutText.setVisibleOrGone(false)
                    binding.progressContainer.setVisibleOrGone(false)
                    binding.blockedUsersErrorView.setVisibleOrGone(false)
                }
                PageState.FIRST_PAGE_ERROR -> {
                    binding.blockedUsersErrorView.setVisibleOrGone(true)
                    binding.usersRecyclerView.setVisibleOrGone(false)
                    binding.emptyLayoutText.setVisibleOrGone(false)
                    binding.progressContainer.setVisibleOrGone(false)
                }
                else -> Unit
            }
        }

        // Clears the local list and requests a fresh first page. The emitted value itself is not
        // read.
        blockedUserViewModel.publicRequestSent.observe(viewLifecycleOwner) {
            blockedUsers.clear()
            activityViewModel.refresh()
        }
    }

    fun loadFirstPage() {
        activityViewModel.refresh()
    }

    /**
     * Paging hook. The next page comes back through the blockedUsers observer and is appended
     * unless it is flagged as a first page.
     */
    override fun onEndOfList() {
        activityViewModel.loadNextPage()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }

    override fun onResume() {
        super.onResume()
        // Reloads only when nothing has been received yet, so returning to a screen that already
        // holds rows keeps them.
        if (blockedUsers.isEmpty()) {
            loadFirstPage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setStreamIdForViewModel, so it reads whatever query the view model held
        // before this view was set up.
        trackScreenView()
        setStreamIdForViewModel()
        observeViewModels()
        setupClickListeners()
    }

    /**
     * Unblocking is handed to the shared view model. This list reloads only when publicRequestSent
     * emits.
     */
    override fun onUnblockClick(blockedUserModel: BlockedUserModel) {
        blockedUserViewModel.postBlockedUser(blockedUserModel)
    }

    override fun onRetry() {
        loadFirstPage()
    }

    private fun trackScreenView() {
        // A non-null query logs a fragment event. Otherwise it logs a DM_LIST tab visit with the
        // same type property, which is skipped when the fragment has no context.
        if (activityViewModel.query != null) {
            logFragmentTrackedEvent("view_dm_list", Property("type", "blocked"))
        } else {
            context?.let {
                it.logVisitTab(TabEventData(AnalyticsScreen.DM_LIST), extraJSONObject = Property().apply { add("type", "blocked") }.get())
            }
        }
    }

    private fun showInfoSheet() {
        // Passing binding.root with attachToRoot false gives the sheet layout params from that
        // parent without adding the sheet to the fragment's hierarchy.
        val sheetView =
            LayoutInflater.from(requireContext()).inflate(R.layout.dm_info_sheet, binding.root, false)
        sheetView.tag = "blocked_info_more_sheet"
        sheetView.findViewById<TextView>(com.otpless.R.id.content).text = getString(R.string.blocked_users_list_info)
        hostActivity?.showBottomSheet(sheetView)
    }

    private fun showMoreMenu() {
        // The single entry uses id 1, which is the value the listener checks to open the info
        // sheet.
        val items  = ArrayList<BottomMenuItem>()
        items.add(
            BottomMenuItem(1, "Info", iconId = R.drawable.ic_outline_info_24)
        )
        val bottomMenuView = View.inflate(context, R.layout.layout_bottom_sheet_player_menu, null) as LinearLayout
        bottomMenuView.setBackgroundResource(R.drawable.bg_more_menu)
        val shareContainer: LinearLayout = bottomMenuView.findViewById(R.id.bottomMenuContainer)
        // Empties the inflated container so only the items added below appear in it.
        shareContainer.removeAllViews()
        hostActivity?.addBottomMenuItems(
            items,
            object : BottomMenuListener {
                override fun onBottomMenuSelected(bottomMenuItem: BottomMenuItem) {
                    hostActivity?.postDelayedMillis(500, "blocked_users_more_sheet") {
                        if (bottomMenuItem.id == 1) {
                            showInfoSheet()
                        }
                    }
                }
            },
            shareContainer
        )
        // Both the menu and the info sheet go through showBottomSheet. Nothing is shown while
        // hostActivity is null.
        hostActivity?.showBottomSheet(bottomMenuView)
    }
}
