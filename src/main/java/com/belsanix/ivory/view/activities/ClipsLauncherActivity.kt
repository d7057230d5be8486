/*
 * Hosts a clips feed in one fragment container. createIntent packs an endpoint and optional
 * deep-link ids into extras, and onBindingCreated reads the same extras back and hands them to
 * ClipsFragment.newInstance, which is placed in R.id.container. The toolbar is hidden, and a
 * separate back view drives back navigation. Login-state changes from the base activity are passed
 * on to the fragments that are visible at that moment.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent
import android.view.View
import app.base.BaseBindingFragment
import app.injection.Hilt_ClipsLauncherActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.databinding.ActivityClipsLauncherBinding
import dagger.hilt.android.AndroidEntryPoint
import app.home2.ClipsFragment
import com.belsanix.ivory.core.util.Logger
import app.util.setGone

@AndroidEntryPoint
class ClipsLauncherActivity : Hilt_ClipsLauncherActivity<ActivityClipsLauncherBinding>(
    ActivityClipsLauncherBinding::bind
) {

    companion object {
        /**
         * The extra keys written here must match the keys read in onBindingCreated; a null id is
         * stored as a null extra and reaches the fragment as null.
         */
        fun createIntent(
            context: Context,
            clipEndPoint: String,
            deepLinkClipuid: String?,
            deepLinkSubfeedId: String?,
            deepLinkSubType: String? = null
        ): Intent {
            val intent = Intent(context, ClipsLauncherActivity::class.java)
            intent.putExtra("ep", clipEndPoint)
            intent.putExtra("clip_uid", deepLinkClipuid)
            intent.putExtra("subfeed_id", deepLinkSubfeedId)
            intent.putExtra("sub_type", deepLinkSubType)
            return intent
        }
    }

    /**
     * Override the layout id
     */
    override fun getLayoutResId(): Int = R.layout.activity_clips_launcher

    /**
     * Callback after binding created
     */
    override fun onBindingCreated() {
        // The endpoint is the first argument, and the last argument is always true for this
        // activity.
        val clipEndPoint = intent?.getStringExtra("ep")
        openFragment(
            ClipsFragment.newInstance(
                clipEndPoint,
                intent.getStringExtra("clip_uid"),
                intent.getStringExtra("subfeed_id"),
                intent.getStringExtra("sub_type"),
                true
            ),
            R.id.container
        )

        binding.clipsToolbar.setGone()
        binding.clipsBackView.setOnClickListener { onBackClicked(it) }
    }

    /**
     * Callback if the user's login state changed
     */
    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        notifyFragmentsLoginState(isLoggedIn)
    }

    /**
     * Notify the visible fragments about the login state change
     */
    fun notifyFragmentsLoginState(isLoggedIn: Boolean) {
        // Only fragments that are both visible and a BaseBindingFragment are notified; hidden
        // fragments and other fragment types in the manager get no callback for this change.
        supportFragmentManager.fragments
            .filter { it.isVisible }
            .filterIsInstance<BaseBindingFragment<*>>()
            .forEach {
                Logger.log("Fragment", it::class.java.simpleName)
                it.onLoginChanged(isLoggedIn)
            }
    }

    /**
     * When the user presses the back button
     */
    private fun onBackClicked(view: View) = onBackPressed()
}
