/*
 * Shows one quest's details: its name, streamer, progress text, task list, reward state and
 * countdowns, and logs an analytics event each time it binds. The quest and optional stream
 * metadata arrive through the arguments set by newInstance. onViewCreated binds the argument quest
 * once, then rebinds on every selectedQuest emission from the view model. Each bind cancels both
 * countdown timers before starting new ones, and onDestroyView cancels them again. A timed task
 * posted to the host activity shows a refresh notification; tapping refresh asks the view model to
 * fetch the quest and hides it.
 */
package app.home2

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.fragment.app.viewModels
import app.adapters.QuestTaskAdapter
import app.binding.FragmentQuestDetailsBinding
import app.util.RemoteConfig
import app.util.getFragmentColor
import app.util.hoursUntil
import app.util.loadBitmapImage
import app.util.loadImage
import app.util.logFragmentTrackedEvent
import app.util.setGone
import app.util.setVisible
import app.util.startCountdownTimer
import app.util.setVisibleOrGone
import taskcenter.TaskViewModel
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.taskcenter.Quest
import com.showtimeapp.R

class QuestDetailsFragment : 
    BaseBindingFragment<FragmentQuestDetailsBinding>(FragmentQuestDetailsBinding::inflate) {

    companion object {
        /**
         * The keys "quest" and "stream_data" must match the ones read in onViewCreated;
         * streamMetaData may be null.
         */
        fun newInstance(quest: Quest, streamMetaData: StreamMetaData?): QuestDetailsFragment {
            return QuestDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("quest", quest)
                    putParcelable("stream_data", streamMetaData)
                }
            }
        }
    }
    /**
     * Filled from the arguments in onViewCreated and read only when building the tracking event.
     */
    private var streamMetaData: StreamMetaData? = null
    private val viewModel: TaskViewModel by viewModels()
    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    /**
     * activeTimer counts down the first reward's active window and resetTimer counts down quest
     * expiry; both are kept so they can be cancelled on rebind and when the view is destroyed.
     */
    private var activeTimer: CountDownTimer? = null
    private var resetTimer: CountDownTimer? = null


    fun canGoBack() = true

    /**
     * Cancelling here stops timer callbacks from writing to the binding or navigating after the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        resetTimer?.cancel()
        activeTimer?.cancel()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // From API 33 the typed getParcelable overload is used; older versions fall back to the
        // deprecated untyped one.
        val quest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable<Quest>("quest", Quest::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Quest>("quest")
        }

        streamMetaData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("stream_data", StreamMetaData::class.java)
        } else {
            // On older versions the value is read as Parcelable and safe-cast, so a value of
            // another type yields null instead of throwing.
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Parcelable>("stream_data") as? StreamMetaData
        }

        // With no quest in the arguments, the screen stays unbound until selectedQuest emits.
        quest?.let { bindQuest(it) }

        viewModel.selectedQuest.observe(viewLifecycleOwner) { updatedQuest ->
            updatedQuest?.let { bindQuest(it) }
        }
        // The delay comes from remote config refreshSeconds, 30 when unset. The check uses the
        // quest captured from the arguments, not later rebinds, and the binding check guards
        // against the callback running after the view is destroyed.
        hostActivity?.postTimedTaskSeconds (
            RemoteConfig.walletTaskCenterConfigs.streamPageConfig?.refreshSeconds ?:30,
            "quest_details_update"
        ) {
            if(quest == null || quest.questProgress != 100){
                if(isBindingAvailable()) {
                    showNotification()
                }
            }
        }
        // A null questId returns early, so no fetch happens and the notification stays visible.
        binding.refreshQuest.setOnClickListener { viewModel.fetchQuest(quest?.questId ?: return@setOnClickListener)
            binding.notificationLayout.setGone()
        }

    }

    private fun bindQuest(quest: Quest) {
        binding.questBackButton.setOnClickListener {
            hostActivity?.onBackPressed()
        }
        // Without this, each rebind would leave the previous timers running alongside the new
        // ones.
        resetTimer?.cancel()
        activeTimer?.cancel()
        binding.badgeImage.loadBitmapImage(quest.questIcon)
        binding.streamerImage.loadImage(requireContext(), quest.streamerDetails?.streamerImage)
        binding.questTitle.text = quest.questName
        binding.questTitle.isSelected = true
        binding.streamerName.text = quest.streamerDetails?.streamerName
        binding.streamerNameLayout.setVisibleOrGone(!quest.streamerDetails?.streamerName.isNullOrEmpty())
        
        //Progress status
        binding.questOverallProgress.text = buildSpannedString {
            // Examples: progress 40 gives "40% COMPLETE -  You’re on your way!", progress 100
            // gives "100% COMPLETE -  Congratulations!", and 0 or below gives only "Start your
            // Quest now!".
            color(getFragmentColor(R.color.emerald)) {
                if( quest.questProgress > 0 ) { append("${quest.questProgress}% COMPLETE -") }
                else {append("")}
            }
            color(getFragmentColor(R.color.text_primary)) {
                if(quest.questProgress == 100){
                    append("  Congratulations!")
                } else if( quest.questProgress > 0 ){
                    append("  You’re on your way!")
                }
                else{
                    append("Start your Quest now!")
                }
            }
        }
        // Null tasks set the adapter to null, which clears any list from an earlier bind.
        binding.questTasksRV.adapter = quest.tasks?.let { QuestTaskAdapter(it) }


        // Quest progress reset timer
        resetTimer = quest.expiringAt?.let { expiringAt ->
            requireContext().startCountdownTimer(
                endWindow = expiringAt.toLong(),{
                    // When the quest expiry countdown finishes, the screen closes through back
                    // navigation.
                    hostActivity?.onBackPressed()
                },{
                    // Each tick writes "Progress resets in " followed by the time string the timer
                    // supplies.
                    if(isBindingAvailable())  binding.resetTimer.text = buildSpannedString {
                        color(getFragmentColor(R.color.quest_gray_color)) {
                            append("Progress resets in ")
                        }
                        color(getFragmentColor(R.color.text_primary)) {
                            append(it)
                        }
                    }
                })
        }

        //Show/hide completion tag & count
        binding.questCount.setVisibleOrGone((quest.timesEarned ?: 0) > 0)
        // The count is hidden when timesEarned is null or 0, and the text falls back to "0".
        binding.questCount.text = quest.timesEarned?.toString()?:"0"

        // Rewards
        if(!quest.rewards.isNullOrEmpty()) {
            binding.rewardTitle.text = quest.rewardsTitle
            binding.rewardDesc.text = quest.rewards?.get(0)?.description

            //Reward active state
            if(quest.timesEarned == 0 || quest.timesEarned == null){
                // A reward that was never earned gets a static label and no timer.
                binding.rewardResetTime.text = "Yet to be unlocked"
            }
            else if(quest.rewards != null && quest.rewards?.get(0)?.isActive == true){
                // Only the first reward is considered; an active reward with no expiringAt gets no
                // timer, and its time text is not set in this branch.
                activeTimer = if (quest.rewards != null && quest.rewards?.get(0) != null && quest.rewards?.get(0)?.expiringAt != null)
                    requireContext().startCountdownTimer(
                        endWindow = quest.rewards?.get(0)?.expiringAt!!.toLong(),{
                            // Reaching the reward's expiry closes the screen too.
                            hostActivity?.onBackPressed()
                        }, { time ->
                            if(isBindingAvailable())  binding.rewardResetTime.text = buildSpannedString {
                                color(getFragmentColor(R.color.quest_gray_color)) {
                                    append("Active for ")
                                }
                                color(getFragmentColor(R.color.quest_yellow_color)) {
                                    append(time)
                                }
                            }
                        })
                else null
            }
            else{
                binding.rewardResetTime.text = "Inactive"
            }

            binding.rewardDesc.text = quest.rewards?.get(0)?.description
        }
        // Every bind logs an event, so each selectedQuest emission records another view.
        trackQuestDetailsView(quest)
    }

    private fun trackQuestDetailsView(quest: Quest) {
        // Progress 0 maps to not_yet_started, any other value below 100 (negatives included) to
        // in_progress, and 100 or above to completed.
        val questProgressStatus = when {
            quest.questProgress == 0 -> "not_yet_started"
            quest.questProgress < 100 -> "in_progress"
            else -> "completed"
        }
        // This mirrors the reward label in bindQuest, but getOrNull lets an empty rewards list
        // with earned times report "inactive" instead of throwing.
        val rewardsStatus = when{
            (quest.timesEarned == 0 || quest.timesEarned == null) -> "yet to be unlocked"
            quest.rewards != null && quest.rewards?.getOrNull(0)?.isActive == true -> "active"
            else -> "inactive"
        }

        val properties: Property = Property()
        // These page properties are fixed and are sent even when no stream metadata was passed.
        properties.add("source_name", "quests_in_stream")
        properties.add("page_type", "live_stream")
        properties.add("is_streamer_live", true)

        streamMetaData?.streamerName?.let {
            properties.add("streamer_name", it)
        }

        streamMetaData?.streamerUID?.let {
            properties.add("streamer_id", it)
        }

        streamMetaData?.streamId?.let {
            properties.add("video_id", it)
        }

        quest.questId?.let {
            properties.add("quest_id", it)
        }

        quest.questName?.let {
            properties.add("quest_name", it)
        }

        properties.add("quest_state", questProgressStatus)
        properties.add("quest_progress",quest.questProgress)
        quest.tasks?.let {
            properties.add("number_of_tasks", it.size)
        }

        quest.rewards?.getOrNull(0)?.description?.let {
            properties.add("reward_description", it)
        }

        properties.add("reward_status", rewardsStatus)

        // The active duration comes from the first reward's expiry whether or not that reward is
        // active.
        quest.rewards?.getOrNull(0)?.expiringAt?.let {
            properties.add("active_duration",it.hoursUntil())
        }
        quest.timesEarned?.let {
            properties.add("times_earned",it.toInt())
        }
        quest.questIcon?.let {
            properties.add("reward_image_url", it)
        }
        logFragmentTrackedEvent("view_quest_details",properties)

    }

    /**
     * The notification stays visible until the refresh button hides it.
     */
    private fun showNotification() {
        binding.notificationLayout.setVisible()
        binding.notificationLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.notification_anim))
    }
}
