/*
 * Shows the rewards home list. The list is filled from a view model, and each answer is wrapped
 * with a header row, a history/rules row and optional banner-ad rows. Taps on rows open other
 * screens. onViewCreated empties the feeds list, wires the refresh gesture and the recycler view,
 * observes the view model, and only then asks it to fetch. Pull-to-refresh clears the list at
 * once. onRefreshRequested instead sets pendingRefresh, so the list is cleared only when the next
 * answer arrives. Banner ads for the page are paused in onPause and preloaded in onDestroy.
 */
package app.home2

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.BannerAdHelper
import app.adapters.RewardsAdapter
import app.clip.playCenteredItem
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.getStringFromFragment
import app.util.gone
import app.util.visible
import analytics.AnalyticsScreen
import analytics.PageState
import analytics.TabEventData
import com.belsanix.ivory.core.model.data.ads.AdConfig
import com.belsanix.ivory.core.model.data.ads.BannerAdModel
import com.belsanix.ivory.core.model.data.rewardsv2.RewardFeed
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import app.binding.RewardsFragmentBinding
import com.belsanix.ivory.view.activities.HomeActivity
import com.belsanix.ivory.view.activities.RewardsHistoryActivity
import com.belsanix.ivory.view.activities.RewardsViewAllActivity
import com.belsanix.ivory.view.activities.ScopedWebViewActivity
import com.belsanix.ivory.view.activities.WalletPageActivity
import com.showtimeapp.R
import flags.RewardsHomeViewModel
import section.SectionType
import ads.AdSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Implements the adapter's listener, so the adapter's callbacks (section actions, info, history
 * and rules taps, refresh requests) come back into this fragment.
 */
class RewardsFragment :
    RewardBaseFragment<RewardsFragmentBinding>(RewardsFragmentBinding::inflate),
    RewardsAdapter.RewardsUIListener{

    companion object {
        /**
         * Stores canRedeem in the arguments under the key "canRedeem"; onCreate reads it back,
         * falling back to true when it is absent.
         */
        fun newInstance(canRedeem: Boolean): RewardsFragment {
            val fragment = RewardsFragment()
            val bundle = Bundle()
            bundle.putBoolean("canRedeem", canRedeem)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only by onRefreshRequested. The next feeds emission reads it, clears the list before
     * appending, and resets it to false.
     */
    private var pendingRefresh : Boolean = false
    private val viewModel: RewardsHomeViewModel by viewModels()
    private val rulesUrl: String by lazy { FirebaseRemoteConfig.getInstance().getString("reward_rules") }
    /**
     * Backing list handed to the adapter when the adapter is first built. Each change here is
     * followed by a notify call on the adapter.
     */
    private val feeds = ArrayList<RewardFeed>()
    private var canRedeem = true

    /**
     * Built lazily on first use and held by the fragment, so one adapter and one feeds list serve
     * every view the fragment creates.
     */
    private val adapter by lazy {
        RewardsAdapter(feeds, this)
    }

    private fun setupViews() {

    }

    /**
     * Read once when the fragment object is built. When the remote config gives no ad config, this
     * is null and no banner rows are ever added.
     */
    private val bannerAdType: AdConfig.BannerAdType? = RemoteConfig.getAdConfig()?.bannerAds?.rewardsAdBanner

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        // A view made again (the tab shown anew) is handed the answer its last view showed: the
        // fetch that onViewCreated starts for the emptied list brings the sections, so it is skipped.
        val shownBefore = viewModel.feeds.value
        viewModel.feeds.observe(viewLifecycleOwner) {
            // Compares by reference, so it skips only the exact list object that was already
            // present when observing began; any other emission is appended.
            if (it === shownBefore) return@observe
            if (pendingRefresh) {
                feeds.clear()
                adapter.notifyDataSetChanged() // only clear feeds when response is obtained not on refresh
                pendingRefresh = false
            }
            // Trace for an empty list, five sections, and both banners visible. start is 0; the
            // rows end up as masthead, header, five sections, history/rules and subhead, so
            // feeds.size is 9 and the insert call gets (0, 9).
            val start = feeds.size
            feeds.addAll(it)

            // Add Header & Footer sections manually
            feeds.add(0, createSectionFeed(SectionType.HEADER))

            bannerAdType?.apply {
                if (this.masthead?.shouldVisible == true)
                    feeds.add(0, createBannerFeed(true))
            }

            feeds.add(createSectionFeed(SectionType.HISTORY_RULES))

            bannerAdType?.apply {
                if (this.subhead?.shouldVisible == true)
                    feeds.add(createBannerFeed(false))
            }

            adapter.notifyItemRangeInserted(start, feeds.size)
            // Runs after every appended answer; when the host is not a HomeActivity, the cast
            // gives null and nothing happens.
            refreshHomeActivity()
        }
        // Each of the four handled states shows exactly one of error, no-data, list or loading and
        // stops the refresh spinner; any other state changes nothing.
        viewModel.loadState.observe(viewLifecycleOwner) {
            when (it) {
                PageState.FIRST_PAGE_LOADING -> {
                    binding.errorState.root.gone()
                    binding.noData.root.gone()
                    binding.rvRewardsSection.gone()
                    binding.loading.root.visible()
                    binding.refreshLayout.isRefreshing = false
                }
                PageState.FIRST_PAGE_LOADED -> {
                    binding.errorState.root.gone()
                    binding.noData.root.gone()
                    binding.rvRewardsSection.visible()
                    binding.loading.root.gone()
                    binding.refreshLayout.isRefreshing = false
                }
                PageState.FIRST_PAGE_ERROR -> {
                    binding.errorState.root.visible()
                    binding.noData.root.gone()
                    binding.rvRewardsSection.gone()
                    binding.loading.root.gone()
                    binding.refreshLayout.isRefreshing = false
                }
                PageState.NO_DATA -> {
                    binding.errorState.root.gone()
                    binding.noData.root.visible()
                    binding.rvRewardsSection.gone()
                    binding.loading.root.gone()
                    binding.refreshLayout.isRefreshing = false
                }
                else -> {}
            }
        }
    }

    private fun setupRecyclerView() {
        binding.rvRewardsSection.adapter = adapter

        binding.rvRewardsSection.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Called on every scroll callback, and again from onResume while the fragment is
                // visible.
                recyclerView.playCenteredItem()
            }
        })
    }

    private fun setupRefreshListener() {
        binding.refreshLayout.setOnRefreshListener {
            reloadRewards()
        }
    }

    /**
     * Empties the list before the new answer arrives, so the screen shows no rows while the
     * refresh runs.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun reloadRewards() {
        feeds.clear()
        adapter.notifyDataSetChanged()
        viewModel.refresh(true)
    }

    /**
     * The flag picks the masthead or the subhead config for height, tag and aspect ratio; each
     * field is null when bannerAdType or the chosen part is null.
     */
    fun createBannerFeed(isMastHead : Boolean): RewardFeed {
        val bannerModel = BannerAdModel(
            height = if (isMastHead) bannerAdType?.masthead?.adHeight else bannerAdType?.subhead?.adHeight,
            tagID = if (isMastHead) bannerAdType?.masthead?.tagID else bannerAdType?.subhead?.tagID,
            aspectRatio = if (isMastHead) bannerAdType?.masthead?.aspectRatio else bannerAdType?.subhead?.aspectRatio,
            adSource = AdSource.REWARDS
        )

        return RewardFeed(
            SectionType.BANNER_AD.value,
            "",
            bannerAdModel = bannerModel
        )
    }

    /**
     * A row that carries only the section type's value, with an empty string, zero and nulls for
     * the rest, placed around the fetched sections.
     */
    fun createSectionFeed(rewardSectionType: SectionType): RewardFeed {
        return RewardFeed(
            rewardSectionType.value,
            "",
            null,
            null,
            0L,
            null,
            null
        )
    }

    override fun onSectionAction(
        sectionType: SectionType,
        sectionId: String?,
        title : String
    ) {
        // Starts the screen from the activity with request code 33, so the result goes to the
        // activity's onActivityResult rather than this fragment's.
        requireActivity().apply {
            startActivityForResult(Intent(requireActivity() , RewardsViewAllActivity::class.java).apply {
                putExtra("rewards_section_id" , sectionId)
                putExtra("rewards_view_all_title" , title)
                putExtra("rewards_section_type" , sectionType.value)
            } , 33)
        }
    }



    fun openRewardsHistory(){
        startActivity(
            Intent(
                requireActivity(),
                RewardsHistoryActivity::class.java
            ).putExtra("rewards_history_caller" , 1)
        )
    }

    fun handleBackPressed(): Boolean {
        // Returns true when the back press was used to dismiss the host's bottom sheet, and false
        // when there is no host or no sheet is showing.
        return if (hostActivity?.isBottomSheetVisible() == true) {
            hostActivity?.dismissBottomSheet()
            true
        } else false
    }

    fun refreshHomeActivity() {
        (activity as? HomeActivity)?.refreshWalletBalance()
    }

    /**
     * A false flag does nothing. A true flag refreshes while keeping the current rows on screen
     * until the answer replaces them.
     */
    override fun onRefreshRequested(doRefresh : Boolean){
        if(doRefresh){
            pendingRefresh = true
            viewModel.refresh(false)
        }
    }

    override fun onRewardsInfoClicked() {
        openRewardsHistory()
    }

    override fun onRewardSectionClicked(item: RewardSection) {
        setRewardSection(item)
    }

    override fun onRewardsHistoryClicked() {
        // rulesUrl is read from the remote config key "reward_rules" on the first tap only and
        // then reused. The web page is opened before the tab event is logged.
        startActivity(kotlin.run {
            ScopedWebViewActivity.createIntent(
                context = requireActivity(),
                url = rulesUrl,
                scope = null,
                title = getStringFromFragment(R.string.reward_rules),
            )
        })
        EventHelper.openTabInfoFromFragment(this, TabEventData(AnalyticsScreen.REWARDS_RULES))
    }

    override fun onRewardsRulesClicked() {
        WalletPageActivity.start(requireContext())
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        canRedeem = arguments?.getBoolean("canRedeem", true) ?: true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, not merely its view.
        BannerAdHelper.preloadPage(AdSource.REWARDS.tag)
    }

    override fun onPause() {
        super.onPause()
        // isVisible guards against pausing ads for a fragment that is hidden or has no attached
        // view.
        if(isVisible)
            BannerAdHelper.pausePage(AdSource.REWARDS.tag)
    }

    override fun onResume() {
        super.onResume()
        if(isVisible)
            binding.rvRewardsSection.playCenteredItem()
    }

    override fun onRewardItemAction(sectionType: Int, item: RewardSection) {
        showRedeemMessage(sectionType, item)
    }

    /**
     * The adapter is set before observing, so the first notify calls reach a bound list. The fetch
     * starts last, after both observers are in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRefreshListener()
        setupViews()
        // The list that a view made before showed is built anew from this view's fetch.
        feeds.clear()
        setupRecyclerView()
        observeViewModel()
        viewModel.fetchRewardsHomeFeed(true) // Start fetching data
    }


}
