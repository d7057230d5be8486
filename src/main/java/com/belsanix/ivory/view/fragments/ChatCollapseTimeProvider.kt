/*
 * Reads the remote config value for the suggested chat collapse time and narrows it from Long to
 * Int.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object ChatCollapseTimeProvider : () -> Int {
    override fun invoke(): Int = FirebaseRemoteConfig.getInstance().getLong("suggested_chat_collapse_time").toInt()
}
