/*
 * Shows a three-column grid of achievements paged in from a view model, swapping loading, empty,
 * error and list panels as the page state changes. onViewCreated builds the adapter, asks the
 * session view model for a token scoped to achievements, starts the first fetch and then wires the
 * observers. Each achievement emission is appended to the adapter, and the cached token is passed
 * to the share screen opened when an item is tapped. Pull-to-refresh empties the adapter and
 * resets the view model, and reaching the list's end asks the view model for more. A screen
 * analytics event is sent on view creation and again through ensureLoaded when the fragment is
 * shown later.
 */
package app.home2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.AchievementAdapter
import app.binding.AchievementsBinding
import app.clip.feed.OnItemClickListener
import app.listeners.EndOfListCallback
import app.profile.ProfileViewModel
import app.util.EventHelper
import app.util.ItemOffsetDecoration
import app.util.setGone
import app.util.setVisible
import analytics.AnalyticsScreen
import analytics.PageState
import analytics.TabEventData
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.view.activities.ShareDialogActivity
import flags.RewardsBaseViewModel
import com.showtimeapp.R

class AchievementsFragment : BaseBindingFragment<AchievementsBinding>(AchievementsBinding::inflate), EndOfListCallback {
    private var adapter: AchievementAdapter? = null
    private var token: TokenResponse? = null
    private val achievementsViewModel by viewModels<ProfileViewModel>()
    private val sessionViewModel by viewModels<RewardsBaseViewModel>()
    /**
     * Set during onCreateView so the first ensureLoaded call after creation sends no second screen
     * event; ensureLoaded clears it on every call.
     */
    private var pendingReload: Boolean = false
    private var sourceName: String? = null

    companion object {
        fun newInstance(sourceName: String?): Fragment {
            val fragment = AchievementsFragment()
            val args = Bundle()
            args.putString("source_name", sourceName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The source name overwrites the shared tab info's tabName before tracking, so the screen
        // event carries it; a null argument leaves the tab info unchanged.
        sourceName = arguments?.getString("source_name")
        sourceName?.let {
            EventHelper.getTabInfo()?.tabName = it
        }

        trackAchievementsScreen()
        pendingReload = true

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            binding.achievementsList.layoutManager = GridLayoutManager(it, 3)
            binding.achievementsList.addItemDecoration(ItemOffsetDecoration(it, R.dimen.achievements_item_offset))
        }

        adapter = AchievementAdapter(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(activity, ShareDialogActivity::class.java)
                intent.putExtra(
                    "streamer_id",
                    adapter?.achievements?.get(position)?.streamerId ?: ""
                )
                intent.putExtra(
                    "streamer_name",
                    adapter?.achievements?.get(position)?.userName ?: ""
                )
                intent.putExtra(
                    "load_url",
                    "https://webview.app.example/leaderboard/achievement/?transaction_id=" + adapter?.achievements?.get(position)?.transactionId
                )
                // If the token observer has not yet delivered a value, both token extras are null.
                intent.putExtra("access_token", token?.token)
                intent.putExtra("refresh_access_token", token?.refreshToken)
                startActivity(intent)
                // Passing 0 for both animations opens the share screen with no transition.
                activity?.overridePendingTransition(0, 0)
            }
        })

        // Requested before the list loads so the token is likely cached by the observer before the
        // first tap.
        sessionViewModel.fetchTokenForScope("achievements")
        binding.achievementsList.adapter = adapter
        achievementsViewModel.fetchAchievements()
        observeViewModels()

        binding.swipeRefreshLayout.setOnRefreshListener(this::onRefresh)

    }

    private fun onRefresh() {
        // The spinner is stopped at once rather than waiting for data; the adapter is emptied
        // without a notify, so the next achievements emission repopulates it instead of appending
        // to old items.
        binding.swipeRefreshLayout.isRefreshing = false
        adapter?.achievements?.clear()
        achievementsViewModel.resetAchievements()
    }

    private fun observeViewModels() {

        achievementsViewModel.achievements.observe(viewLifecycleOwner) { achievements ->
            adapter?.achievements?.addAll(achievements.filterNotNull())
            adapter?.notifyDataSetChanged()
        }

        sessionViewModel.token.observe(viewLifecycleOwner) {
            this.token = it
        }

        achievementsViewModel.achievementsPageState.observe(viewLifecycleOwner) { state ->
            when (state) {
                PageState.FIRST_PAGE_LOADING -> showLoading(getString(R.string.loading_achievement))
                PageState.FIRST_PAGE_LOADED -> {
                    showList()
                    // The end-of-list callback is registered only once the first page is shown, so
                    // paging cannot start before initial data exists.
                    adapter?.setEndCallback(this)
                }

                PageState.NO_DATA -> showError(
                    R.drawable.achievements_empty_state_ic,
                    noAchievementsText(),
                    sendStickersText()
                )

                PageState.FIRST_PAGE_ERROR -> showError(
                    R.drawable.ic_sinking,
                    getString(R.string.something_went_wrong),
                    getString(R.string.technical_issue_retry)
                )

                else -> {}
            }
        }
    }

    fun sendStickersText(): String {
        return getString(
            R.string.send_stickers
        )
    }

    fun noAchievementsText(): String {
        return getString(
            R.string.no_achievements
        )
    }

    private fun trackAchievementsScreen() {
        EventHelper.openTabInfoFromFragment(this, TabEventData(AnalyticsScreen.ACHIEVEMENTS))
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // Currently not used in this fragment
    }

    /**
     * Triggers analytics tracking when the screen becomes visible.
     */
    fun ensureLoaded() {
        // Example: right after creation pendingReload is true, so the call sends nothing; a later
        // call while visible sends the screen event.
        if (isVisible && !pendingReload) {
            trackAchievementsScreen()
        }
        pendingReload = false
    }

    fun showList() {
        hideError()
        hideProgress()
        binding.achievementsList.setVisible()
    }

    fun showError(imageResource: Int, errorTitle: String, errorDescription: String) {
        binding.errorImage.setImageResource(imageResource)
        binding.errorTitle.text = errorTitle
        binding.errorMessage.text = errorDescription
        hideList()
        hideProgress()
        binding.achievementsError.setVisible()
    }

    fun showLoading(text: String) {
        binding.progressLayout.visibility = View.VISIBLE
        binding.progressTitle.text = text
        hideList()
        hideError()
    }

    fun hideList() {
        binding.achievementsList.setGone()
    }

    private fun hideProgress() {
        binding.progressLayout.setGone()
        // Also ends any swipe-refresh spinner, so every path that hides progress stops it too.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    fun hideError() {
        binding.achievementsError.setGone()
    }

    override fun onEndOfList() {
        // Called by the adapter at the end of the list to load the next page, whose items arrive
        // through the achievements observer.
        achievementsViewModel.reloadAchievements()
    }
}
