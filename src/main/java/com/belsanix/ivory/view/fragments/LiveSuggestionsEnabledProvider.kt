/*
 * Reads the remote config flag that turns live suggestions on or off.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object LiveSuggestionsEnabledProvider : () -> Boolean {
    override fun invoke(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("live_suggestions_enabled")
}
