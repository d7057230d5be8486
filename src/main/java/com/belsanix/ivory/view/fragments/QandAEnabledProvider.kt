/*
 * Reads the remote config flag that enables in-stream Q and A.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object QandAEnabledProvider : () -> Boolean {
    override fun invoke(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("in_stream_q_and_a_enabled_s")
}
