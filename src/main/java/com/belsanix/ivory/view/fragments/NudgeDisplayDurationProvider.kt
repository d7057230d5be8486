package com.belsanix.ivory.view.fragments

import rb.j_2

/**
 * Returns the value read for the nudge display duration key, in seconds.
 */
internal object NudgeDisplayDurationProvider : () -> Long {
    override fun invoke(): Long = j_2.m().o("instream_nudge_display_duration_in_sec")
}
