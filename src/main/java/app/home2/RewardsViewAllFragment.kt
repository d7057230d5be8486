/*
 * Shows a paged list of reward sections for one section and appends each page that the view model
 * emits to a list that outlives the view and is shared with the RecyclerView adapter. Arguments
 * from newInstance are read in onCreate, so the section id, title and type are set before any view
 * code runs. onViewCreated wires the views, observes the view model and asks for the first page
 * only when the list is still empty. Load state picks which of the loading, empty, error or
 * content views is shown.
 */
package app.home2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.adapters.RewardsAdapter2
import app.binding.RewardsViewAllBinding
import app.util.AlitaLogger
import app.util.AppServices
import app.util.formatLong
import app.util.setGone
import app.util.setVisible
import analytics.PageState
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import flags.RewardsViewAllViewModel
import section.SectionType

class RewardsViewAllFragment : RewardBaseFragment<RewardsViewAllBinding>(RewardsViewAllBinding::inflate), RewardsAdapter2.RewardsListener {

    /**
     * Set by onRefreshRequested and cleared by the section observer, so old items stay on screen
     * until the replacement page arrives.
     */
    private var pendingRefresh = false
    /**
     * Holds the last page appended, compared by reference, so a page the LiveData re-delivers to a
     * new view is not appended twice.
     */
    private var shownPage: Pair<SectionType, List<RewardSection>>? = null
    private val viewModel: RewardsViewAllViewModel by viewModels()
    /**
     * The adapter holds this same list, so every change here must be followed by a matching notify
     * call.
     */
    private val rewards = ArrayList<RewardSection>()
    /**
     * sectionType is read once, when setupRecyclerView first touches the adapter, so a later
     * change at the first page does not reach an adapter that already exists.
     */
    private val adapter by lazy { RewardsAdapter2(rewards, sectionType, this) }
    private lateinit var title: String
    private lateinit var sectionId: String
    private lateinit var sectionType: SectionType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        setupRecyclerView()
        setupBackButton()
        AlitaLogger.logDebug("RW", " onViewCreated ")
        // When the view is recreated, the retained list already holds every loaded page.
        val restored = rewards.isNotEmpty()
        observeViewModel()
        if (!restored) {
            viewModel.fetchRewardsSection(sectionId, true)
        }
    }

    override fun onResume() {
        super.onResume()
        AlitaLogger.logDebug("RW", " onResume ")
    }

    override fun onPause() {
        super.onPause()
        AlitaLogger.logDebug("RW", " onPause ")
    }

    override fun onVisible() {
        super.onVisible()
        AlitaLogger.logDebug("RW", " onVisible ")
    }
    override fun onLoginChanged(isLoggedIn: Boolean) {
        // No-op
    }

    fun setContentVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.groupHeaderData.setVisible()
            binding.rvRewardsViewAll.setVisible()
        } else {
            binding.groupHeaderData.setGone()
            binding.rvRewardsViewAll.setGone()
        }
    }


    private fun setupHeader() {
        binding.toolbarHeading.text = title
        // A swipe empties the list at once, unlike onRefreshRequested, which waits for the new
        // page before clearing.
        binding.refreshViewAll.setOnRefreshListener {
            rewards.clear()
            adapter.notifyDataSetChanged()
            viewModel.refresh(true)
        }
    }

    private fun setupRecyclerView() {
        binding.rvRewardsViewAll.adapter = adapter
    }


    private fun observeViewModel() {
        viewModel.sectionHeader.observe(viewLifecycleOwner) { (type, title) ->
            binding.tvHeaderText.text = title
        }
        viewModel.section.observe(viewLifecycleOwner) { page ->
            // A page already appended is not added again when it is re-delivered to a new view.
            if (page === shownPage) {
                bindGoldBalance()
                return@observe
            }
            shownPage = page
            val (type, items) = page
            // A pending refresh replaces the old items instead of adding the new page after them.
            if (pendingRefresh) {
                rewards.clear()
                adapter.notifyDataSetChanged()
                pendingRefresh = false
            }
            // With 20 items held and a 10-item page, start is 20 and the insert covers positions
            // 20 to 29.
            val start = rewards.size
            // The section type is taken only from the first page after the list was empty.
            if (start == 0) {
                sectionType = type
            }
            rewards.addAll(items)
            adapter.notifyItemRangeInserted(start, rewards.size - start)

            bindGoldBalance() // Update gold balance


        }
        viewModel.loadState.observe(viewLifecycleOwner) {
            when (it) {
                PageState.NO_DATA -> {
                    binding.refreshViewAll.isRefreshing = false
                    binding.viewNoData.root.setVisible()
                    binding.viewErrorState.root.setGone()
                    setContentVisible(false)
                    binding.viewLoading.root.setGone()
                }
                PageState.FIRST_PAGE_LOADING -> {
                    binding.refreshViewAll.isRefreshing = false
                    binding.viewNoData.root.setGone()
                    binding.viewErrorState.root.setGone()
                    setContentVisible(false)
                    binding.viewLoading.root.setVisible()
                }
                PageState.FIRST_PAGE_LOADED -> {
                    binding.refreshViewAll.isRefreshing = false
                    binding.viewNoData.root.setGone()
                    binding.viewErrorState.root.setGone()
                    setContentVisible(true)
                    binding.viewLoading.root.setGone()
                }
                PageState.FIRST_PAGE_ERROR -> {
                    binding.refreshViewAll.isRefreshing = false
                    binding.viewNoData.root.setGone()
                    binding.viewErrorState.root.setVisible()
                    setContentVisible(false)
                    binding.viewLoading.root.setGone()
                }
                // A failed later page only stops the spinner and leaves the loaded items visible,
                // and other states change nothing.
                PageState.FURTHER_PAGES_ERROR -> {
                    binding.refreshViewAll.isRefreshing = false
                }
                else -> {}
            }
        }
    }

    private fun readArguments() {
        // Missing string arguments become empty strings.
        sectionId = arguments?.getString("section_id").orEmpty()
        title = arguments?.getString("title").orEmpty()
        // The fallback of 10 applies only when there is no arguments Bundle at all, since a Bundle
        // that lacks the key returns 0.
        sectionType = SectionType.fromValue(arguments?.getInt("section_type") ?: 10)
        AlitaLogger.logDebug("section-type VAll", sectionType.toString())
    }


    /**
     * Called by the adapter, and the view model decides which page comes next.
     */
    override fun onLoadMore() {
        viewModel.loadNextPage()
    }

    override fun onRewardClick(item: RewardSection) {
        setRewardSection(item)
    }

    override fun onSectionClick(sectionType: Int, item: RewardSection) {
        showRedeemMessage(sectionType, item)
    }


    /**
     * A false request is ignored.
     */
    override fun onRefreshRequested(doRefresh: Boolean) {
        if (doRefresh) {
            pendingRefresh = true
            viewModel.refresh(false)
        }
    }


    private fun bindGoldBalance() {
        // Shows "0" when the wallet, its own wallet or its gold value is null.
        val balance = AppServices.getWallet()?.selfWallet?.gold?.formatLong() ?: "0"
        binding.goldBalance.text = balance

    }
    private fun setupBackButton() {
        binding.ivBack.setOnClickListener { activity?.onBackPressed() }
    }

    companion object {
        /**
         * The keys written here must match the ones readArguments reads.
         */
        fun newInstance(sectionType: Int, sectionId: String, title: String) =
            RewardsViewAllFragment().apply {
                arguments = Bundle().apply {
                    putString("section_id", sectionId)
                    putString("title", title)
                    putInt("section_type", sectionType)
                }
            }
    }
}
