package com.belsanix.ivory.view.fragments

import app.util.EndNotifier

/**
 * Ignores end notifications for callers that require a listener.
 */
internal class NoOpEndedListener : EndNotifier.OnEndedListener {
    override fun onEnded() {
        // no-op
    }
}
