/*
 * Listener for the sticker publish limit view: the primary and secondary actions each ask the
 * fragment's player activity to refresh its layout with a distinct tag string, and a click does
 * nothing.
 */
package com.belsanix.ivory.view.fragments

import app.listeners.ActionButtonListener

internal class PublishStickerLimitListener(private val fragment: ChatFragment) : ActionButtonListener {
    override fun onPrimaryAction() {
        // Skipped when the fragment has no player activity.
        fragment.playerActivity?.refreshPlayerLayout("Chatfragemnt publishStickerLimitLD viewGotDisplayed")
    }

    override fun onClick() {
        // no-op
    }

    override fun onSecondaryAction() {
        fragment.playerActivity?.refreshPlayerLayout("Chatfragemnt publishStickerLimitLD viewGotDismissed")
    }
}
