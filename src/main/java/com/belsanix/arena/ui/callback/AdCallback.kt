package com.belsanix.arena.ui.callback

/** Hears an interstitial ad shown and then dismissed. */
interface AdCallback {
    fun onShown()
    fun onDismissed()
}
