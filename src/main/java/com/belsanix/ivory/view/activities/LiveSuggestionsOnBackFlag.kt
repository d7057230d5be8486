/*
 * Reads whether to show live suggestions on back from RemoteConfig.
 */
package com.belsanix.ivory.view.activities

import app.util.RemoteConfig

internal object LiveSuggestionsOnBackFlag : () -> Boolean {
    override fun invoke() = RemoteConfig.getInstance().getBoolean("show_live_suggestions_on_back")
}
