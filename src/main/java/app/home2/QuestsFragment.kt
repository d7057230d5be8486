/*
 * Shows a paged list of quests from the activity-scoped TaskViewModel and opens a reusable bottom
 * sheet with a quest's details when one is clicked. Observers are registered in onCreate, and
 * onViewCreated sets up the RecyclerView before it asks for the first fetch. Quest emissions are
 * appended to the shared quests list, which the adapter reads directly. The feedLoaded flag marks
 * a pending refresh, so the next emission or error clears the list instead of adding to it, and it
 * also blocks paging. Opening the details sheet starts countdown timers, which are cancelled when
 * that sheet is dismissed.
 */
package app.home2

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.adapters.QuestAdapter2
import app.adapters.QuestTaskAdapter
import app.listeners.EndOfListCallback
import app.listeners.TagSelectionListener
import app.util.ItemOffsetDecoration
import app.util.getFragmentColor
import app.util.hoursUntil
import app.util.loadBitmapImage
import app.util.loadImage
import app.util.logFragmentTrackedEvent
import app.util.logTabEvent
import app.util.setVisibleOrGone
import app.util.startCountdownTimer
import app.util.vibrate
import analytics.AnalyticsScreen
import analytics.hasData
import analytics.isEmpty
import analytics.isError
import analytics.isLoading
import analytics.isRefreshing
import analytics.TabEventData
import com.google.gson.Gson
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.taskcenter.Quest
import app.binding.QuestFragmentBinding
import com.belsanix.ivory.view.activities.ProfileActivity
import com.showtimeapp.R
import app.model.QuestScreenType
import org.json.JSONObject
import taskcenter.TaskViewModel

class QuestsFragment : BaseBindingFragment<QuestFragmentBinding>(QuestFragmentBinding::inflate),
    QuestAdapter2.QuestClickListener,
    EndOfListCallback {

    private val viewModel: TaskViewModel by activityViewModels()
    /**
     * Holds the same list instance the adapter reads, so each change here must be followed by a
     * matching adapter notify call.
     */
    private val quests: ArrayList<Quest> = arrayListOf()
    private val adapter by lazy { QuestAdapter2(quests, this) }
    /**
     * True between asking for a refresh and getting its result or an error. While set, the next
     * data replaces the list and onEndOfList does not load more pages.
     */
    private var feedLoaded: Boolean = false
    /**
     * Cleared after the first analytics emission, so the tab event is logged at most once per
     * fragment instance.
     */
    private var shouldSendEvent = true
    /**
     * Inflated once on first use and reused for every clicked quest. It is given questsRV as
     * parent only for layout params and is not attached, so it must first be touched after the
     * view binding exists.
     */
    private val detailsSheet: View by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.quest_details_sheet, binding.questsRV, false)
            // Tag that identifies the details sheet when the bottom sheet is dismissed
            .apply { tag = 1290 }
    }

    override fun onQuestDetailClick(quest: Quest) {
        context?.let {
            it.startActivity(
                ProfileActivity.createIntent(
                    requireContext(),
                    quest.streamerDetails?.streamerId
                )
            )
        }
    }

    /**
     * The sheet is shared, so each field is set or cleared here; otherwise values from the
     * previous quest would remain.
     */
    override fun onQuestClick(quest: Quest) {
        detailsSheet.findViewById<ImageView>(R.id.questBackButton).setOnClickListener {
            onBackClicked(it)
        }
        detailsSheet.findViewById<RelativeLayout>(R.id.streamerNameLayout)?.setOnClickListener {
            onStreamerClicked(quest, it)
        }
        detailsSheet.findViewById<ImageView>(R.id.badgeImage).loadBitmapImage(
            quest.questIcon
        )
        detailsSheet.findViewById<ImageView>(R.id.streamerImage).loadImage(
            requireContext(), quest.streamerDetails?.streamerImage
        )
        detailsSheet.findViewById<ImageView>(R.id.streamerImage)?.setBackgroundResource(
            if (quest.isStreamerLive == true) R.drawable.bg_live_ring_1dp else 0
        )
        detailsSheet.findViewById<TextView>(R.id.questTitle)?.apply {
            text = quest.questName
            isSelected = true
        }

        detailsSheet.findViewById<TextView>(R.id.streamerName).text =
            quest.streamerDetails?.streamerName
        detailsSheet.findViewById<RelativeLayout>(R.id.streamerNameLayout)?.setVisibleOrGone(
            !quest.streamerDetails?.streamerName.isNullOrEmpty()
        )

        // For progress 40 this reads "40% COMPLETE -  You’re on your way!". For 0 only "Start your
        // Quest now!" is shown, and for 100 the text is "100% COMPLETE -  Congratulations!".
        detailsSheet.findViewById<TextView>(R.id.questOverallProgress).text =
            buildSpannedString {
                color(getFragmentColor(R.color.emerald)) {
                    append(if (quest.questProgress > 0) "${quest.questProgress}% COMPLETE -" else "")
                }
                color(getFragmentColor(R.color.text_primary)) {
                    append(
                        if (quest.questProgress == 100) {
                            "  Congratulations!"
                        } else {
                            if (quest.questProgress > 0) "  You’re on your way!" else "Start your Quest now!"
                        }
                    )
                }
            }

        // Null tasks set the adapter to null, which removes the previous quest's task rows.
        detailsSheet.findViewById<RecyclerView>(R.id.questTasksRV).adapter =
            quest.tasks?.let { QuestTaskAdapter(it) }

        detailsSheet.findViewById<TextView>(R.id.resetTimer).text = ""
        // Stays null when expiringAt is null. Otherwise the finish callback closes the sheet and
        // reloads the feed, and the tick callback writes the remaining time. The reference is kept
        // so the dismiss callback can cancel it.
        var countdownTimer =
            quest.expiringAt?.let {
                requireContext().startCountdownTimer(it.toLong(), {
                    hostActivity?.dismissBottomSheet()
                    loadHomeFeed()
                }, {
                    detailsSheet.findViewById<TextView>(R.id.resetTimer).text =
                        buildSpannedString {
                            color(getFragmentColor(R.color.quest_gray_color)) {
                                append("Progress resets in ")
                            }
                            color(getFragmentColor(R.color.text_primary)) {
                                append(it)
                            }
                        }
                })
            }

        // Hidden when timesEarned is null or 0, and the text falls back to "0" for null.
        detailsSheet.findViewById<TextView>(R.id.questCount)?.setVisibleOrGone(
            (quest.timesEarned ?: 0) > 0
        )
        detailsSheet.findViewById<TextView>(R.id.questCount)?.text =
            quest.timesEarned?.toString() ?: "0"

        // Reset before the rewards check so that a quest without rewards shows no leftover reward
        // text.
        detailsSheet.findViewById<TextView>(R.id.rewardTitle).text = ""
        detailsSheet.findViewById<TextView>(R.id.rewardDesc).text = ""
        detailsSheet.findViewById<TextView>(R.id.rewardResetTime).text = ""
        var rewardCountDownTimer: CountDownTimer? = null
        if (!quest.rewards.isNullOrEmpty()) {
            detailsSheet.findViewById<TextView>(R.id.rewardTitle).text =
                quest.rewardsTitle
            detailsSheet.findViewById<TextView>(R.id.rewardDesc).text =
                quest.rewards?.get(0)?.description

            // Only the first reward is used. A quest never earned shows "Yet to be unlocked". One
            // that was earned and has an active first reward gets a countdown. Any other case
            // shows "Inactive". trackQuestDetailsView uses the same split for rewardStatus.
            if (quest.timesEarned == null || quest.timesEarned == 0) {
                detailsSheet.findViewById<TextView>(R.id.rewardResetTime)?.text =
                    "Yet to be unlocked"
            } else if (quest.rewards?.get(0)?.isActive == true) {
                rewardCountDownTimer = quest.rewards?.get(0)?.expiringAt?.let {
                    requireContext().startCountdownTimer(
                        it.toLong(),
                        {
                            hostActivity?.dismissBottomSheet()
                            loadHomeFeed()
                        },
                        {
                            detailsSheet.findViewById<TextView>(R.id.rewardResetTime).text =
                                buildSpannedString {
                                    color(getFragmentColor(R.color.quest_gray_color)) {
                                        append("Active for ")
                                    }
                                    color(getFragmentColor(R.color.quest_yellow_color)) {
                                        append(it)
                                    }
                                }
                        },
                    )
                }
            } else {
                detailsSheet.findViewById<TextView>(R.id.rewardResetTime).text =
                    "Inactive"
            }
            detailsSheet.findViewById<TextView>(R.id.rewardDesc).text =
                quest.rewards?.get(0)?.description
        }

        // The dismiss callback captures this quest's two timers and clears itself once the sheet's
        // tag matches. Each later click registers a fresh callback for its own timers.
        hostActivity?.showBottomSheet(detailsSheet)
        trackQuestDetailsView(quest)
        hostActivity?.setBottomSheetDismissCallback(object : TagSelectionListener {
            override fun onTagSelected(tag: Int) {
                if (tag == 1290) {
                    countdownTimer?.cancel()
                    rewardCountDownTimer?.cancel()
                    hostActivity?.setBottomSheetDismissCallback(null)
                }
            }
        })
    }

    /**
     * Progress 0 maps to not_yet_started, 55 maps to in_progress, and 100 or more maps to
     * completed. Optional quest fields are added to the event only when they are non-null.
     */
    private fun trackQuestDetailsView(quest: Quest) {
        val questState = when {
            quest.questProgress == 0 -> "not_yet_started"
            quest.questProgress < 100 -> "in_progress"
            else -> "completed"
        }

        val rewardStatus = when {
            quest.timesEarned == null || quest.timesEarned == 0 -> "yet to be unlocked"
            quest.rewards?.getOrNull(0)?.isActive == true -> "active"
            else -> "inactive"
        }


        val property = Property().apply {
            add("source_name", "quests_home")
            add("page_type", "quests_home")
            quest.questId?.let { add("quest_id", it) }
            quest.questName?.let { add("quest_name", it) }
            add("quest_state", questState)
            add("quest_progress", quest.questProgress)
            quest.tasks?.let { add("number_of_tasks", it.size) }
            add("is_streamer_live", if (quest.isStreamerLive == true) "yes" else "no")
            quest.streamerDetails?.streamerName?.let { add("streamer_name", it) }
            quest.streamerDetails?.streamerId?.let { add("streamer_id", it) }
            quest.rewards?.getOrNull(0)?.description?.let { add("reward_description", it) }
            add("reward_status", rewardStatus)
            // Added only when the first reward has an expiry; the value is the hours from now
            // until that expiry.
            quest.rewards?.getOrNull(0)?.expiringAt?.let { add("active_duration", it.hoursUntil()) }
            quest.timesEarned?.let { add("times_earned", it) }
            quest.questIcon?.let { add("reward_image_url", it) }
        }

        logFragmentTrackedEvent("view_quest_details", property)
    }

    private fun onStreamerClicked(quest: Quest, view: View) {
        onQuestDetailClick(quest)
    }

    private fun onBackClicked(view: View) {
        hostActivity?.dismissBottomSheet()
    }

    /**
     * Used after a timer ends and on focus with an empty list. It marks the next quest emission as
     * a full replacement.
     */
    private fun loadHomeFeed() {
        viewModel.refresh(QuestScreenType.HOME_FEED)
        feedLoaded = true
    }

    /**
     * The fragment itself is the lifecycle owner, because this runs from onCreate before any view
     * lifecycle exists.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        viewModel.quests.observe(this) {
            // Example: with 10 items shown and a refresh pending, an emission of 5 clears the
            // list, then inserts the range from 0 with size 5. Without a pending refresh, the same
            // 5 would be inserted starting at index 10 as the next page.
            if (feedLoaded) {
                quests.clear()
                adapter.notifyDataSetChanged()
                feedLoaded = false
            }
            binding.questRefresh.isRefreshing = false
            val initialSize = quests.size
            quests.addAll(it)
            adapter.notifyItemRangeInserted(initialSize, it.size)
        }
        viewModel.loadState.observe(this) {
            // The empty view shows only when there are no items and the state is empty or error.
            // The spinner shows only when there are no items and loading is under way. The list
            // layout shows once there are items or data.
            binding.questEmpty.setVisibleOrGone(quests.size == 0 && (it.isEmpty() || it.isError()))
            binding.questProgress.setVisibleOrGone(quests.size == 0 && it.isLoading())
            binding.questLayout.setVisibleOrGone(quests.size > 0 || it.hasData())
            binding.questRefresh.isRefreshing = it.isLoading()
            // Pull-to-refresh is disabled while a load or refresh is running, so gestures cannot
            // stack.
            binding.questRefresh.isEnabled = !it.isLoading() && !it.isRefreshing()
            // A failed refresh still clears the old list and ends the pending state, leaving the
            // empty view for the next state change.
            if (it.isError() && feedLoaded) {
                quests.clear()
                adapter.notifyDataSetChanged()
                feedLoaded = false
            }
        }
        viewModel.firstQuest.observe(this@QuestsFragment) {
            // Any non-null quest from this stream opens the details sheet just as a click would.
            it?.let { onQuestClick(it) }
        }
        viewModel.analyticsData.observe(this@QuestsFragment) { analyticsData ->
            if (!shouldSendEvent)
                return@observe
            // The analytics data is turned into JSON with Gson and then parsed into a JSONObject;
            // null data sends no properties.
            requireContext().logTabEvent(
                TabEventData(AnalyticsScreen.QUESTS).apply {
                    pageType = "quests_home"
                },
                properties = analyticsData?.let { JSONObject(Gson().toJson(it)) }
            )
            shouldSendEvent = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An optional quest_id from newInstance is passed along with the first fetch. The recycler
        // is set up first so the adapter is attached before data can arrive.
        val id = arguments?.getString("quest_id")
        setupRecycler()
        viewModel.fetchQuests(QuestScreenType.HOME_FEED, questId = id)
    }

    private fun setupRecycler() {
        binding.questsRV.apply {
            addItemDecoration(ItemOffsetDecoration(requireContext(), R.dimen.dimen_12))
            adapter = this@QuestsFragment.adapter
        }
        // The adapter calls onEndOfList through this callback when the end of the list is reached.
        adapter.setLoadMoreCallback(this)
        binding.questRefresh.setOnRefreshListener { refreshFeed() }
    }

    private fun refreshFeed() {
        // Unlike loadHomeFeed, this sets feedLoaded before calling refresh.
        requireContext().vibrate()
        feedLoaded = true
        viewModel.refresh(QuestScreenType.HOME_FEED)
    }

    companion object {
        fun newInstance(questId: String?): QuestsFragment {
            return QuestsFragment().apply {
                arguments = Bundle().apply {
                    putString("quest_id", questId)
                }
            }
        }
    }

    /**
     * Skipped while a refresh is pending, so a page is never appended to a list that is about to
     * be cleared.
     */
    override fun onEndOfList() {
        if (!feedLoaded) {
            viewModel.loadNextPage(QuestScreenType.HOME_FEED)
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }

    /**
     * Reloads only when nothing is shown; a filled list is kept as it is.
     */
    override fun onFocusGained() {
        if (quests.isEmpty()) {
            loadHomeFeed()
        }
    }
}
