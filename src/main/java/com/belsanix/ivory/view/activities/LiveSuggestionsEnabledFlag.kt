/*
 * Reads the live suggestions enabled flag from RemoteConfig on each call.
 */
package com.belsanix.ivory.view.activities

import app.util.RemoteConfig

internal object LiveSuggestionsEnabledFlag : () -> Boolean {
    override fun invoke() = RemoteConfig.getInstance().getBoolean("live_suggestions_enabled")
}
