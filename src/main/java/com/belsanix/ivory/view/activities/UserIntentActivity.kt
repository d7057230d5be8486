/*
 * Runs an onboarding step with three selectable interest tiles and reports which ones were chosen
 * before moving on. Each tile click flips one flag in intentSelections, redraws that tile and
 * re-checks whether Continue may be enabled. Continue collects the true flags and logs an
 * "onboarding_intent" event with their keys, positions and any referrer fields. It then stores the
 * chosen keys on OnboardingNavigator and asks it to navigate onward.
 * OnboardingNavigator.currentScreenId is set both when the binding is created and on every resume.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import analytics.AdPlacement
import analytics.IntentOption
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import app.binding.IntentSelectionBinding
import app.injection.InjectedUserIntentActivity
import app.clip.OnboardingNavigator
import org.json.JSONArray
import app.util.logTrackedEvent
import app.util.setBackgroundPreservingPadding

class UserIntentActivity : InjectedUserIntentActivity<IntentSelectionBinding>(IntentSelectionBinding::bind) {

    companion object {
        /**
         * Copies the caller's data URI and all of its extras into the new intent, so whatever
         * arrived with the launching screen is passed through unchanged.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, UserIntentActivity::class.java)
            intent.data = activity.intent.data
            val extras = activity.intent.extras
            if (extras != null) {
                intent.putExtras(extras)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * All three options start unselected. A HashMap does not keep insertion order, so the indices
     * reported on Continue follow hash iteration order, not the order written here.
     */
    private val intentSelections = hashMapOf(
        IntentOption.WATCH_STREAMS.value to false,
        IntentOption.START_STREAMING.value to false,
        IntentOption.WIN_REWARDS.value to false,
    )

    override fun getLayoutResId(): Int = R.layout.activity_user_intent

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // No-op
    }

    override fun onBindingCreated() {
        OnboardingNavigator.currentScreenId = AdPlacement.USER_INTENT.screenName
        initIntentViews()
    }

    override fun onResume() {
        super.onResume()
        // Setting the id again here, not only in onBindingCreated, makes the shared navigator name
        // this screen after each return to the foreground.
        OnboardingNavigator.currentScreenId = AdPlacement.USER_INTENT.screenName
    }

    private fun initIntentViews() {
        refreshAllIntentViews()
        bindClickListeners()
    }

    private fun updateSubmitButton() {
        // Continue is enabled only while at least one flag is true; with all three false, as at
        // start, it stays disabled.
        val anyChecked = intentSelections.values.any { it }
        binding.continueButton.isEnabled = anyChecked
    }

    fun bindClickListeners() {
        binding.watchStreamIntent.setOnClickListener {
            // Flips the stored flag. A missing entry would be read as true and so become false.
            intentSelections[IntentOption.WATCH_STREAMS.value] =
                !(intentSelections[IntentOption.WATCH_STREAMS.value] ?: true)
            updateWatchStreamIntentView()
            updateSubmitButton()
        }

        binding.startStreamingIntent.setOnClickListener {
            intentSelections[IntentOption.START_STREAMING.value] =
                !(intentSelections[IntentOption.START_STREAMING.value] ?: true)
            updateStartStreamingIntentView()
            updateSubmitButton()
        }

        binding.rewardsIntent.setOnClickListener {
            intentSelections[IntentOption.WIN_REWARDS.value] =
                !(intentSelections[IntentOption.WIN_REWARDS.value] ?: true)
            updateRewardsIntentView()
            updateSubmitButton()
        }

        binding.continueButton.setOnClickListener {
            val selectedIntents = hashSetOf<String>()
            val selectedArr = JSONArray()
            val selectedIndex = JSONArray()
            // The index counts every entry, selected or not. If only the second entry in iteration
            // order is selected, selectedIndex becomes [1] and selectedArr holds just that key.
            intentSelections.entries.forEachIndexed { index, entry ->
                if (entry.value) {
                    selectedIntents.add(entry.key)
                    selectedArr.put(entry.key)
                    selectedIndex.put(index)
                }
            }

            // The count is taken from selectedArr after the loop. For example, two chosen tiles
            // give num_of_intents_selected = 2.
            val extraParams = Property(
                "num_of_intents_selected",
                selectedArr.length()
            ).apply {
                add("intent_selected", selectedArr)
                add("intent_selected_index", selectedIndex)
                val user = OnboardingNavigator.currentUser
                // Referrer fields are added only when currentUser and that field are both
                // non-null; otherwise the event carries neither key.
                user?.username?.let { add("referrer_streamer_name", it) }
                user?.uid?.let { add("referrer_streamer_id", it) }
            }
            logTrackedEvent(
                "onboarding_intent",
                extraParams
            )
            // The chosen keys are stored on the navigator before navigation is requested, so they
            // are already set when navigateToNext runs.
            OnboardingNavigator.selectedIntents = selectedIntents
            OnboardingNavigator.navigateToNext(this, shouldFinish = true)
        }
    }

    /**
     * Redraws every tile from the map and then sets the button state. On the first call all tiles
     * show inactive drawables and Continue is disabled.
     */
    fun refreshAllIntentViews() {
        updateWatchStreamIntentView()
        updateStartStreamingIntentView()
        updateRewardsIntentView()
        updateSubmitButton()
    }

    fun updateWatchStreamIntentView() {
        // Comparing with == true treats a missing entry as unselected. Both the tile background
        // and its intentImage icon switch together.
        val selected = intentSelections[IntentOption.WATCH_STREAMS.value] == true
        binding.watchStreamIntent.setBackgroundPreservingPadding(
            if (selected) R.drawable.intent_watch_stream_active_bg else R.drawable.intent_inactive_bg
        )
        if (selected) binding.intentImage.setImageResource(R.drawable.ic_watch_stream_active)
        else binding.intentImage.setImageResource(R.drawable.ic_watch_stream_inactive)
    }

    fun updateStartStreamingIntentView() {
        val selected = intentSelections[IntentOption.START_STREAMING.value] == true
        binding.startStreamingIntent.setBackgroundPreservingPadding(
            if (selected) R.drawable.intent_start_streaming_active_bg else R.drawable.intent_inactive_bg
        )
        if (selected) {
            binding.intentImage2.setImageResource(R.drawable.ic_start_streaming_active)
        } else {
            binding.intentImage2.setImageResource(R.drawable.ic_start_streaming_inactive)
        }
    }

    fun updateRewardsIntentView() {
        val selected = intentSelections[IntentOption.WIN_REWARDS.value] == true
        binding.rewardsIntent.setBackgroundPreservingPadding(
            if (selected) R.drawable.intent_rewards_active_bg else R.drawable.intent_inactive_bg
        )
        if (selected) binding.intentImage4.setImageResource(R.drawable.ic_rewards_active)
        else binding.intentImage4.setImageResource(R.drawable.ic_rewards_inactive)
    }
}
