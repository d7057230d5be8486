/*
 * Shows an onboarding screen that prompts a streamer to link a profile, with eight avatars taken
 * from the current screen config. On binding it records its screen id, wires the three buttons,
 * subscribes to the view model's missing-info data and then requests that data. Continue navigates
 * only once a result has arrived; otherwise it requests again and sets pendingContinue so the
 * observer proceeds when the result lands. The navigator's shared current screen id is what
 * dismiss and proceed change before asking for the next screen.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import analytics.AdPlacement
import app.binding.StreamerOnboardingBinding
import app.clip.OnboardingNavigator
import app.injection.InjectedLinkProfilePromptActivity
import app.profile.CanStreamViewModel
import app.util.EventHelper
import app.util.loadBitmapImage
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property

class LinkProfilePromptActivity : InjectedLinkProfilePromptActivity<StreamerOnboardingBinding>(StreamerOnboardingBinding::bind) {
    private val viewModel: CanStreamViewModel by viewModels()
    /**
     * first becomes true once any missing-info result has arrived; second is true when a phone
     * number plus a Google or Facebook email are present.
     */
    private var missingInfoFlags: Pair<Boolean, Boolean> = Pair(first = false, second = false)
    private var pendingContinue = false

    companion object {
        /**
         * Copies the caller's data URI and extras so this screen receives the same launch inputs.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, LinkProfilePromptActivity::class.java)
            intent.data = activity.intent.data
            val bundle = activity.intent.extras
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            activity.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_link_profile_prompt

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // no-op
    }

    override fun onBindingCreated() {
        OnboardingNavigator.currentScreenId = AdPlacement.STREAMER_PROFILE_PROMPT.screenName
        // 1) Load avatars from ScreenConfig
        loadStreamerAvatars()

        // 2) Bind button actions
        bindClickListeners()

        // 3) Observe VM for missing info
        observeLoginState()

        // 4) Trigger missing info fetch
        viewModel.getMissingInfoForStreaming()
    }

    override fun onResume() {
        super.onResume()
        // The screen id is shared static state that dismiss and proceed also overwrite, so
        // returning here resets it to this screen.
        OnboardingNavigator.currentScreenId = AdPlacement.STREAMER_PROFILE_PROMPT.screenName
    }

    private fun bindClickListeners() {
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.notNow.setOnClickListener { onDismissClick(it) }
        binding.continueButton.setOnClickListener { onContinueClick(it) }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onDismissClick(view: View) {
        // Dismiss always tags the link-profile placement before moving on, whereas proceed does so
        // only when the profile is linked.
        OnboardingNavigator.currentScreenId = AdPlacement.STREAMER_LINK_PROFILE.screenName
        EventHelper.logTrackedEvent(this, "onboarding_streamer_profile_dismiss",
            Property()
        )
        OnboardingNavigator.navigateToNext(this)
    }

    private fun onContinueClick(view: View) {
        EventHelper.logTrackedEvent(this, "onboarding_streamer_profile_continue",
            Property()
        )
        if (missingInfoFlags.first) {
            proceed()
        } else {
            // The observer clears pendingContinue and calls proceed when this result arrives;
            // repeated taps before then just issue more requests.
            viewModel.getMissingInfoForStreaming()
            pendingContinue = true
        }
    }

    private fun loadStreamerAvatars() {
        val config = OnboardingNavigator.getCurrentScreenConfig()
        // Indexes 0 to 7 are read, so a list shorter than eight throws on get; the catch swallows
        // it and the remaining images are left unloaded. A null config or list passes null to
        // every loader.
        try {
            val streamerImageList = config?.streamerAvatars
            binding.streamerImage1.loadBitmapImage(streamerImageList?.get(0))
            binding.streamerImage2.loadBitmapImage(streamerImageList?.get(1))
            binding.streamerImage3.loadBitmapImage(streamerImageList?.get(2))
            binding.streamerImage4.loadBitmapImage(streamerImageList?.get(3))
            binding.streamerImage5.loadBitmapImage(streamerImageList?.get(4))
            binding.streamerImage6.loadBitmapImage(streamerImageList?.get(5))
            binding.streamerImage7.loadBitmapImage(streamerImageList?.get(6))
            binding.streamerImage8.loadBitmapImage(streamerImageList?.get(7))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun observeLoginState() {
        viewModel.loadingLiveData.observe(this) { /* no-op */ }
        viewModel.missingInfoLiveData.observe(this) { missingInfo ->
            val hasPhone = !missingInfo.phoneNumber.isNullOrBlank()
            val hasGoogle = !missingInfo.googleEmail.isNullOrBlank()
            val hasFacebook = !missingInfo.facebookEmail.isNullOrBlank()
            // Example: phone set, Google blank, Facebook set gives linked; a blank phone gives not
            // linked whatever emails exist.
            val isLinked = (hasPhone && hasFacebook) || (hasPhone && hasGoogle)
            missingInfoFlags = Pair(true, isLinked)
            if (pendingContinue) {
                pendingContinue = false
                proceed()
            }
        }
    }

    private fun proceed() {
        // Only a linked profile switches the screen id before navigating, so the navigator's next
        // step depends on the link state.
        if (missingInfoFlags.second) {
            OnboardingNavigator.currentScreenId = AdPlacement.STREAMER_LINK_PROFILE.screenName
        }
        OnboardingNavigator.navigateToNext(this)
    }
}
