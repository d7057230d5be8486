/*
 * Shows a paged list of quest rewards, either the user's own or upcoming ones, picked by the
 * "page_type" argument, and opens a detail bottom sheet for any reward. newInstance stores the
 * arguments. onViewCreated reads them, binds the remote banner config, registers the view-model
 * observers and only then asks for the first page. Each delivered page is added to the shared
 * rewards list that backs the adapter, and the isFetching flag marks a pending refresh so its
 * first result replaces the list instead of extending it. Visit analytics are delayed by 400 ms
 * and retried from onResume until one is actually logged.
 */
package app.home2

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.adapters.RewardAdapter
import app.binding.QuestRewardBinding
import app.listeners.EndOfListCallback
import app.listeners.TagSelectionListener
import app.util.AndroidUtils
import app.util.RemoteConfig
import app.util.TaskCenterTab
import app.util.dpToPx
import app.util.formatDate
import app.util.logFragmentTrackedEvent
import analytics.isEndOfList
import analytics.isError
import analytics.isInitialLoading
import analytics.isLoading
import app.util.hoursUntil
import app.util.getFragmentColor
import app.util.getTabInfo
import app.util.getUser
import app.util.loadCircularImage
import app.util.loadBitmapImage
import app.util.logVisitTab
import app.util.setVisibleOrGone
import app.util.shareBadgeCard
import app.util.startCountdownTimer
import app.util.vibrate
import taskcenter.QuestRewardViewModel
import analytics.AnalyticsScreen
import analytics.TabEventData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.taskcenter.QuestRewardData
import com.belsanix.ivory.core.model.data.taskcenter.WalletTaskCenterConfigs
import com.belsanix.ivory.view.activities.ProfileActivity
import com.belsanix.ivory.view.activities.QuestActivity
import com.showtimeapp.R
import deeplink.DeepLinkHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class QuestRewardFragment :
    BaseBindingFragment<QuestRewardBinding>(QuestRewardBinding::inflate),
    RewardAdapter.RewardClickListener,
    EndOfListCallback {

    private val viewModel: QuestRewardViewModel by viewModels()

    /**
     * True from a refresh request until its first rewards, end-of-list or error result arrives;
     * while it is set, a delivered page first clears the list and onEndOfList loads no further
     * pages.
     */
    private var isFetching = false

    /**
     * Lazy, so it reads pageType at first use; bindPageConfig is that first use and runs after
     * onViewCreated has set pageType from the arguments. The adapter holds the same rewards list
     * the observers mutate before notifying it.
     */
    private val adapter: RewardAdapter by lazy {
        RewardAdapter(pageType, rewards, this)
    }

    /**
     * Inflated once and reused for every reward opened; each onRewardClick rebinds all its views
     * and listeners, so nothing from the previous reward is left showing.
     */
    private val badgeSheetView: View by lazy {
        val view = LayoutInflater.from(context).inflate(
            R.layout.quest_reward_sheet,
            binding.rewardsRecyclerView,
            false
        )
        // Tag used to recognise this sheet when the bottom sheet is dismissed
        view.tag = 12567
        return@lazy view
    }

    /**
     * Placeholder until onViewCreated reads the argument.
     */
    private var pageType: Int = TaskCenterTab.MY_REWARDS.id
    private val rewards = ArrayList<QuestRewardData>()
    /**
     * Set when a load or error state arrives outside a refresh; cleared only after the delayed
     * visit event is really logged, so a skipped attempt can be retried from onResume.
     */
    private var visitLogPending = false
    /**
     * Latest analytics payload from the view model, attached to the visit event; null sends no
     * extra data.
     */
    private var rewardsJson: JsonObject? = null
    /**
     * Pending delayed visit log; cancelled before a new one starts so rapid calls collapse into a
     * single event.
     */
    private var visitJob: Job? = null

    companion object {

        fun newInstance(questRewardSubType: TaskCenterTab, rewardId: String?): QuestRewardFragment {
            val args = Bundle()
            args.putInt("page_type", questRewardSubType.id)
            args.putString("reward_id", rewardId)

            val quizListFragment = QuestRewardFragment()
            quizListFragment.arguments = args

            return quizListFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getInt gives 0 for a missing key, so the MY_REWARDS fallback only applies when
        // there are no arguments at all.
        pageType = arguments?.getInt("page_type") ?: TaskCenterTab.MY_REWARDS.id
        val rewardId = arguments?.getString("reward_id")

        // Any page type other than MY_REWARDS uses the upcoming-rewards config.
        bindPageConfig(
            if (pageType == TaskCenterTab.MY_REWARDS.id) {
                RemoteConfig.walletTaskCenterConfigs.myRewardsPageConfig
            } else {
                RemoteConfig.walletTaskCenterConfigs.upcomingRewardsPageConfig
            }
        )

        // Observers are attached before the fetch so the first page and load state are handled by
        // them.
        registerObservers()

        viewModel.fetchRewards(pageType, rewardId)
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun registerObservers() {
        // With 20 rewards shown and no refresh pending, a page of 10 is inserted at range (20,
        // 10); after a refresh the list is cleared first, so the same page is inserted at (0, 10).
        viewModel.rewards.observe(viewLifecycleOwner) {
            if (isFetching) {
                rewards.clear()
                adapter.notifyDataSetChanged()
                isFetching = false
            }
            binding.rewardsRefresh.isRefreshing = false
            val oldIdx = rewards.size
            rewards.addAll(it)
            adapter.notifyItemRangeInserted(oldIdx, it.size)
        }

        viewModel.loadState.observe(viewLifecycleOwner) {
            // Visit logging is triggered only by normal loading or errors, not by pull-to-refresh
            // or requestPage.
            if ((it.isLoading() || it.isError()) && !isFetching) {
                visitLogPending = true
                logVisitEvent()
            }
            // End of list while isFetching is still set means the refresh produced no page before
            // ending, so the old items are dropped and the list shows empty.
            if (it.isEndOfList() && isFetching) {
                rewards.clear()
                adapter.notifyDataSetChanged()
                isFetching = false
            } else if (it.isError() && isFetching) {
                isFetching = false
            }
            // Example: with no items, an error or end-of-list shows the empty view, initial
            // loading shows the spinner, and the list stays visible whenever it has items or a
            // load is running.
            binding.rewardsEmpty.setVisibleOrGone(rewards.size == 0 && (it.isError() || it.isEndOfList()))
            binding.rewardsProgress.setVisibleOrGone(rewards.size == 0 && it.isInitialLoading())
            binding.rewardsRecyclerView.setVisibleOrGone(rewards.size > 0 || it.isLoading())
            binding.rewardsRefresh.isRefreshing = false
            binding.errorTitle.text = if (pageType == TaskCenterTab.MY_REWARDS.id) {
                "No rewards to show..."
            } else {
                "No upcoming rewards..."
            }
        }

        viewModel.analyticsData.observe(viewLifecycleOwner) {
            rewardsJson = it
        }

        // A featured reward from the view model opens its sheet as if tapped; null emissions do
        // nothing.
        viewModel.featuredReward.observe(viewLifecycleOwner) { questRewardData ->
            questRewardData?.let {
                onRewardClick(questRewardData)
            }
        }
    }

    override fun onRewardClick(questRewardData: QuestRewardData) {

        val rewardsImages = badgeSheetView.findViewById<ImageView>(R.id.rewardImage)
        val streamerNameAndAvatarLayout =
            badgeSheetView.findViewById<RelativeLayout>(R.id.streamerNameLayout)
        val streamerAvatar = badgeSheetView.findViewById<ImageView>(R.id.streamerImage)
        val closeButton = badgeSheetView.findViewById<ImageView>(R.id.close)
        val badgeTitle = badgeSheetView.findViewById<TextView>(R.id.badgeTitle)
        val badgeSubtitle = badgeSheetView.findViewById<TextView>(R.id.rewardSubTitle)
        val rewardTitle = badgeSheetView.findViewById<TextView>(R.id.rewardTitle)
        val streamerNameText = badgeSheetView.findViewById<TextView>(R.id.streamerName)
        val creatorName = streamerNameText
        val liveQuestCTA = badgeSheetView.findViewById<Button>(R.id.liveQuestCTA)
        val questCount = badgeSheetView.findViewById<TextView>(R.id.questCount)
        val rewardResetTime = badgeSheetView.findViewById<TextView>(R.id.rewardResetTime)
        val share = badgeSheetView.findViewById<TextView>(R.id.share)

        // Listeners are set again on each open so they capture the current reward.
        closeButton.setOnClickListener(this::onCloseClick)
        streamerNameAndAvatarLayout?.setOnClickListener { view -> onStreamerClick(questRewardData, view) }

        rewardsImages?.loadBitmapImage(questRewardData.icon)
        streamerAvatar?.loadCircularImage(questRewardData.streamerDetails?.streamerImage)
        badgeTitle?.let {
            it.text = questRewardData.name
            it.isSelected = true
        }
        creatorName?.text = questRewardData.streamerDetails?.streamerName
        // The streamer row is hidden when the name is null or empty.
        streamerNameAndAvatarLayout?.setVisibleOrGone(!questRewardData.streamerDetails?.streamerName.isNullOrEmpty())
        questCount?.text = questRewardData.timesEarned?.toString() ?: "0"
        // The earned count is shown only when it is above zero.
        questCount?.setVisibleOrGone(questRewardData.timesEarned != null && questRewardData.timesEarned!! > 0)
        badgeSubtitle?.text = questRewardData.description
        rewardTitle?.text = questRewardData.title
        val timerTextView = rewardResetTime

        // Three states: never earned (null or 0) shows "Yet to be unlocked"; active shows "Active"
        // and, if expiringAt is set, starts a countdown whose expiry closes the sheet and
        // refreshes the list; anything else shows "Inactive". countDownTimer is non-null only in
        // the active case with an expiry.
        val countDownTimer = if (questRewardData.timesEarned == null || questRewardData.timesEarned == 0) {
            rewardResetTime?.text ="Yet to be unlocked"
            null
        } else if (questRewardData.isActive == true) {
            rewardResetTime?.text = "Active"
            questRewardData.expiringAt?.let { expiringAt ->
                requireContext().startCountdownTimer(
                    expiringAt,
                    refreshBlock = {
                        (hostActivity)?.dismissBottomSheet()
                        requestPage()
                    },
                    updateText = { time ->
                        if (!isBindingAvailable()) {
                            // Skip the update once the fragment's binding is no longer available.
                            return@startCountdownTimer
                        }

                        timerTextView?.let {
                            // Each setSpan reads the length before appending as its start and the
                            // length after as its end, so "Active for " gets gray over 0 to 11 and
                            // the remaining time gets yellow from 11 to 11 plus its length.
                            val spannableString = SpannableStringBuilder()
                            spannableString.setSpan(
                                ForegroundColorSpan(getFragmentColor(R.color.quest_gray_color)),
                                spannableString.length,
                                spannableString.append("Active for ").length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                ForegroundColorSpan(getFragmentColor(R.color.quest_yellow_color)),
                                spannableString.length,
                                spannableString.append(time).length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )

                            // An immutable copy is set so later builder use cannot change the
                            // shown text.
                            it.text = SpannedString(spannableString)
                        }
                    }
                )
            }
        } else {
            rewardResetTime.text ="Inactive"
            null
        }
        // The quest button appears only when isQuestAvailable is true.
        liveQuestCTA?.setVisibleOrGone(questRewardData.isQuestAvailable == true)
        liveQuestCTA.setOnClickListener(this::onQuestsButtonClick)
        // Sharing is offered only on the user's own rewards page.
        share?.setVisibleOrGone(pageType == TaskCenterTab.MY_REWARDS.id)
        share.setOnClickListener { view -> onShareClick(questRewardData, view) }
        hostActivity?.showBottomSheet(badgeSheetView)
        // The dismiss callback is replaced on every open; only a dismissal carrying the sheet's
        // tag 12567 stops the countdown and clears the callback.
        hostActivity?.setBottomSheetDismissCallback(object :
            TagSelectionListener {
            override fun onTagSelected(tag: Int) {
                if (tag == 12567) {
                    countDownTimer?.cancel()
                    hostActivity?.setBottomSheetDismissCallback(null)
                }
            }
        })

        logRewardDetails(questRewardData)
    }

    fun logRewardDetails(questRewardData: QuestRewardData){
        // Same three states as the sheet, in lowercase, so the event matches what the user saw.
        val status = when {
            questRewardData.timesEarned == null || questRewardData.timesEarned == 0 ->
                "yet to be unlocked"
            questRewardData.isActive == true -> "active"
            else -> "inactive"
        }

        // Optional fields are added only when non-null; reward_status is always sent.
        val property = Property().apply {
            questRewardData.rewardId?.let { add("reward_id", it) }
            questRewardData.name?.let { add("reward_name", it) }
            questRewardData.description?.let { add("reward_description", it) }
            add("reward_status", status)
            questRewardData.expiringAt?.let { add("active_duration", it.hoursUntil()) }
            questRewardData.timesEarned?.let { add("times_earned", it) }
            questRewardData.streamerDetails?.streamerName?.let { add("streamer_name", it) }
            questRewardData.streamerDetails?.streamerId?.let { add("streamer_id", it) }
            questRewardData.icon?.let { add("reward_image_url", it) }
        }

        logFragmentTrackedEvent("view_reward_details", property)
    }


    /**
     * Opens the profile of the reward's streamer; the id passed may be null.
     */
    override fun onRewardClaim(questRewardData: QuestRewardData) {
        context?.startActivity(
            ProfileActivity.createIntent(
                requireContext(),
                questRewardData.streamerDetails?.streamerId
            )
        )
    }

    override fun onEndOfList() {
        // No next page is requested while a refresh is pending, so pages do not mix with the
        // refreshed list.
        if (!isFetching) viewModel.loadNextPage(pageType)
    }

    override fun onFocusGained() {
        // Refetches only when nothing is loaded yet.
        if (rewards.isEmpty()) {
            requestPage()
        }
    }

    override fun onLoginStateChanged(isLogged: Boolean) {
    }

    fun onQuestsButtonClick(v: View) {
        // Records where the quest screen was opened from before starting it.
        val source = if (pageType == TaskCenterTab.MY_REWARDS.id) {
            "your_rewards"
        } else {
            "upcoming_rewards"
        }

        getTabInfo()?.clickSource = "quests_button"
        getTabInfo()?.tabName = source
        QuestActivity.start(requireContext())
    }

    fun onShareClick(questRewardData: QuestRewardData, view: View) {
        showShareDialog(questRewardData)
    }

    fun onCloseClick(view: View) {
        hostActivity?.dismissBottomSheet()
    }

    private fun onStreamerClick(questRewardData: QuestRewardData, view: View) {
        onRewardClaim(questRewardData)
    }

    fun logVisitEvent() {
        // Does nothing unless a visit is pending. After 400 ms on the main thread it logs only if
        // the fragment is still visible; otherwise visitLogPending stays true for onResume to
        // retry.
        if (!visitLogPending) return

        visitJob?.cancel()
        visitJob = CoroutineScope(Dispatchers.Main).launch {
            delay(400)
            if (!isVisible) {
                return@launch
            }
            if (pageType == TaskCenterTab.MY_REWARDS.id) {
                // The Gson JsonObject is turned into a JSON string and parsed into an org.json
                // JSONObject, the type logVisitTab takes.
                requireContext().logVisitTab(
                    TabEventData(AnalyticsScreen.YOUR_REWARDS),
                    extraJSONObject = rewardsJson?.let { JSONObject(Gson().toJson(it)) }
                )
                getTabInfo()?.clickSource = "your_rewards"
            } else {
                requireContext().logVisitTab(
                    TabEventData(AnalyticsScreen.UPCOMING_REWARDS),
                    extraJSONObject = rewardsJson?.let { JSONObject(Gson().toJson(it)) }
                )
                getTabInfo()?.clickSource = "upcoming_rewards"
            }
            visitLogPending = false
        }
    }

    override fun onResume() {
        super.onResume()

        // Retries a visit event that was skipped or pending while the fragment was hidden.
        if (visitLogPending && isVisible) {
            logVisitEvent()
        }
    }

    override fun onStop() {
        super.onStop()
        // On stop, the tab's click source is set to the visible page's name.
        if (pageType == TaskCenterTab.MY_REWARDS.id && isVisible) {
            getTabInfo()
                ?.clickSource = "your_rewards"
        }
        if (pageType == TaskCenterTab.UPCOMING_REWARDS.id && isVisible) {
            getTabInfo()
                ?.clickSource = "upcoming_rewards"
        }
    }

    private fun requestPage() {
        // Marks a refresh so the next result replaces the current list.
        viewModel.refresh(pageType)
        isFetching = true
    }

    private fun bindPageConfig(rewardPageConfig: WalletTaskCenterConfigs.TaskCenterPageConfig?) {
        // Attaches the adapter and its end-of-list callback, then the pull-to-refresh handler,
        // which vibrates and starts a replacing refresh.
        binding.rewardsRecyclerView.adapter = adapter
        adapter.setLoadMoreCallback(this)

        binding.rewardsRefresh.setOnRefreshListener {
            requireContext().vibrate()
            isFetching = true
            viewModel.refresh(pageType)
        }

        binding.announcementLayout.setVisibleOrGone(rewardPageConfig?.showAnnouncement == true)
        binding.announcementBanner.text = rewardPageConfig?.announcementText

        binding.announcementLayout.setOnClickListener { onBannerClick(rewardPageConfig, it) }
        // When the banner is shown, the empty view gets a 76 dp top margin so it sits below the
        // banner; otherwise the margin is 0.
        val emptyLayoutParams = binding.rewardsEmpty.layoutParams as? FrameLayout.LayoutParams
        emptyLayoutParams?.topMargin = if (rewardPageConfig?.showAnnouncement == true) {
            76.dpToPx()
        } else {
            0.dpToPx()
        }
        binding.rewardsEmpty.layoutParams = emptyLayoutParams
        // Posted so the marquee starts after the banner has been laid out.
        binding.announcementBanner.post { startMarquee() }
    }

    private fun onBannerClick(rewardPageConfig: WalletTaskCenterConfigs.TaskCenterPageConfig?, view: View) {
        // The banner click does nothing unless the config has a deeplink.
        rewardPageConfig?.announcementDeeplink?.let {
            getTabInfo()?.clickSource = "banner"
            DeepLinkHandler(requireContext()).handleUriWithData(Uri.parse(it))
        }
    }
    private fun showShareDialog(questRewardData: QuestRewardData) {
        // Fills the share dialog with the current user and the reward's badge data.
        val view = hostActivity?.showDialogLayout(R.layout.badge_share_dialog)

        val badgeLayout = view?.findViewById<FrameLayout>(R.id.shareBadgeLayout)
        badgeLayout?.let { layout ->
            val height = AndroidUtils.screenWidth(layout.context) - 48.dpToPx()
            val lp = layout.layoutParams as? LinearLayout.LayoutParams
            lp?.height = height
            layout.layoutParams = lp
        }

        view?.findViewById<TextView>(R.id.userName)?.text = getUser()?.username
        view?.findViewById<ImageView>(R.id.userAvatar)?.loadCircularImage(getUser()?.avatar)
        view?.findViewById<TextView>(R.id.badgeTitle)?.text = questRewardData.name
        view?.findViewById<TextView>(R.id.streamerName)?.text = questRewardData.streamerDetails?.streamerName
        view?.findViewById<RelativeLayout>(R.id.streamerNameLayout)?.setVisibleOrGone(!questRewardData.streamerDetails?.streamerName.isNullOrEmpty())
        view?.findViewById<ImageView>(R.id.rewardImage)?.loadBitmapImage(questRewardData.icon)
        view?.findViewById<ImageView>(R.id.streamerImage)?.loadCircularImage(questRewardData.streamerDetails?.streamerImage)

        // "has earned this badge" is normal weight; " N times" is added in bold only when earned
        // more than once, e.g. timesEarned 3 reads "has earned this badge 3 times".
        val badgeSubTitle = SpannableStringBuilder()
        badgeSubTitle.setSpan(
            StyleSpan(Typeface.NORMAL),
            badgeSubTitle.length,
            badgeSubTitle.append("has earned this badge").length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (questRewardData.timesEarned != null && questRewardData.timesEarned!! > 1) {
            badgeSubTitle.setSpan(
                StyleSpan(Typeface.BOLD),
                badgeSubTitle.length,
                badgeSubTitle.append(" ${questRewardData.timesEarned} times").length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        view?.findViewById<TextView>(R.id.badgeSubTitle)?.text = SpannedString(badgeSubTitle)
        // Date formatted with the day-month-year pattern dd-MM-yyyy.
        val badgeEarnedAt = "Last earned on ${questRewardData.lastEarnedAt?.formatDate("dd-MM-yyyy")}"
        view?.findViewById<TextView>(R.id.badgeEarned)?.text = badgeEarnedAt
        // The sized badge layout is handed to shareBadgeCard.
        view?.findViewById<Button>(R.id.share)?.setOnClickListener { onShareBadge(questRewardData, badgeLayout, it) }
        view?.findViewById<ImageView>(R.id.close)?.setOnClickListener { onShareDialogClose(view, it) }
    }

    fun onShareBadge(questRewardData: QuestRewardData, badgeLayout: FrameLayout?, view: View) {
            context?.let { it.shareBadgeCard(questRewardData, badgeLayout, childFragmentManager) }
    }

    fun onShareDialogClose(view: View, view1: View) {
        // Dismisses by the dialog's root view, not the clicked close button.
        hostActivity?.dismissDialogLayout(view)
    }

    private fun startMarquee() {
        // A marquee TextView scrolls only while selected; the check skips this once the binding is
        // no longer available.
        if (isBindingAvailable()) {
            binding.announcementBanner.isSelected = true
        }
    }
}
