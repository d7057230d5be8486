/*
 * Reads from remote config how many times the in-stream nudge is displayed.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object NudgeDisplayCountProvider : () -> Long {
    override fun invoke(): Long = FirebaseRemoteConfig.getInstance().getLong("instream_nudge_display_count")
}
