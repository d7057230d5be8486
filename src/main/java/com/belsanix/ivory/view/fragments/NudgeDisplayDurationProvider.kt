/*
 * Reads from remote config the in-stream nudge display duration, in seconds per its key.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object NudgeDisplayDurationProvider : () -> Long {
    override fun invoke(): Long = FirebaseRemoteConfig.getInstance().getLong("instream_nudge_display_duration_in_sec")
}
