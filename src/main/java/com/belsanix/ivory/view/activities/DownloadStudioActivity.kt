/*
 * Shows an onboarding screen that offers to download another app, with back, dismiss and continue
 * buttons wired in initListener. Dismiss logs an event and moves the onboarding flow on through
 * OnboardingNavigator. Continue logs an event, opens the store listing and waits two seconds. If
 * the activity has not paused by then, the flow advances at once. Otherwise
 * showInterstitialOnResume is set, so onResume advances it when the user comes back.
 * currentScreenId is set both on creation and on every resume.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.util.EventHelper
import databinding.ActivityDownloadStudioBinding
import app.clip.OnboardingNavigator
import app.injection.HiltDownloadStudioActivity
import analytics.AdPlacement
import com.belsanix.ivory.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadStudioActivity :
    HiltDownloadStudioActivity<ActivityDownloadStudioBinding>(DownloadStudioActivityBinder) {
    /**
     * Set only by the delayed continue coroutine and cleared by the first onResume that sees it,
     * so the deferred navigation fires at most once.
     */
    private var showInterstitialOnResume: Boolean = false
    /**
     * Starts true, is cleared in onPause and is set again in onStart. The delayed coroutine reads
     * it to tell whether this activity was paused during the wait.
     */
    private var isStarted: Boolean = true
    override fun getLayoutResId(): Int = R.layout.activity_download_studio
    override fun onBindingCreated() {
        OnboardingNavigator.currentScreenId = AdPlacement.STUDIO_INTERSTITIAL.screenName
        initListener()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // ignored
    }

    override fun onPause() {
        super.onPause()
        isStarted = false
    }

    override fun onResume() {
        super.onResume()
        OnboardingNavigator.currentScreenId = AdPlacement.STUDIO_INTERSTITIAL.screenName
        // The flag is cleared here, so only the first resume after it is set calls navigateToNext.
        if (showInterstitialOnResume) {
            showInterstitialOnResume = false
            OnboardingNavigator.navigateToNext(this)
        }
    }

    override fun onStart() {
        super.onStart()
      isStarted = true
    }

    fun initListener() {
        binding.backButton.setOnClickListener(::onBackClicked)
        binding.notNow.setOnClickListener(::onDismissClicked)
        binding.continueBtn.setOnClickListener(::onDownloadClicked)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDismissClicked(view: View) {
        EventHelper.logEventWithContext(this, "onboarding_studio_dismiss", null)
        // Navigate to next screen in the flow
        OnboardingNavigator.navigateToNext(this)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDownloadClicked(view: View) {
        EventHelper.logEventWithContext(this, "onboarding_studio_download", null)
        // Navigate to PlayStore
        openPlayStore()
        // Runs on the main thread, so these reads and writes of the flags do not race the
        // lifecycle callbacks. Example: the store opens within 2000 ms, so onPause sets isStarted
        // false, the coroutine sets showInterstitialOnResume, and returning to the app makes
        // onResume call navigateToNext.
        CoroutineScope(Dispatchers.Main).launch {
            delay(2000L)
            if (isStarted) {
                // Navigate to next screen in the flow
                OnboardingNavigator.navigateToNext(this@DownloadStudioActivity)
            } else {
                // When the app resumes from here, automatically open the next screen
                showInterstitialOnResume = true
            }
        }
    }

    fun openPlayStore() {
        // The outer catch covers any Throwable, including a failure of the browser fallback. It
        // only prints the trace, and the caller's delayed navigation still follows.
        try {
            // The market: scheme is tried first. An ActivityNotFoundException, meaning no app
            // handles that scheme, falls back to the https listing URL.
            try {
                // Try starting activity with Installed PlayStore
                val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=com.example.creatorapp"
                    )
                )
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Try starting activity with WebBrowser
                val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.example.creatorapp"
                    )
                )
                startActivity(intent)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object DownloadStudioLauncher {
        /**
         * Copies the calling activity's intent data and any extras onto the new intent, so
         * whatever the caller was started with reaches this screen too.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, DownloadStudioActivity::class.java)
            intent.data = activity.intent.data
            activity.intent.extras?.let(intent::putExtras)
            activity.startActivity(intent)
        }
    }

    private object DownloadStudioActivityBinder : (View) -> ActivityDownloadStudioBinding {
        override fun invoke(p1: View): ActivityDownloadStudioBinding {
            return ActivityDownloadStudioBinding.bind(p1)
        }
    }
}
