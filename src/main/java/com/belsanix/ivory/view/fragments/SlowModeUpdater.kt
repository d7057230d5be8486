/*
 * While slow mode is active, each run refreshes chat state, hides the slow mode progress, updates
 * the hint and input layout when the banner index is positive, then enables chat and hides the
 * keyboard.
 */
package com.belsanix.ivory.view.fragments

import app.util.getStringFromFragment
import app.util.setGone
import com.belsanix.ivory.R

internal class SlowModeUpdater(private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isSlowModeActive()) updateSlowModeViews()
    }

    private fun updateSlowModeViews() {
        fragment.refreshChatState()
        fragment.binding.slowModeProgress.setGone()
        if (fragment.getBannerIndex() > 0) {
            // The slow mode hint is set only if chat is still disabled after the refresh, and it
            // is checked before chat is enabled at the end.
            if (!fragment.isChatEnabled()) {
                fragment.binding.chatEditText.hint =
                    String.format(fragment.getStringFromFragment(R.string.slow_mode_on), fragment.getBannerIndex())
            }
            fragment.updateInputLayout()
        }
        fragment.setChatEnabledState(true)
        fragment.setKeyboardVisible(false)
    }
}
