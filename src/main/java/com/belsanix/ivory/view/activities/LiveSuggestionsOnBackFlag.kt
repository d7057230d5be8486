package com.belsanix.ivory.view.activities

import rb.RemoteConfig

internal object LiveSuggestionsOnBackFlag : () -> Boolean {
    /**
     * Reads the remote config flag on every call; nothing is cached here.
     */
    override fun invoke() = RemoteConfig.instance.getBoolean("show_live_suggestions_on_back")
}
