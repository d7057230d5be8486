package com.belsanix.ivory.view.fragments

import rb.j_2

internal object NudgeDisplayCountProvider : () -> Long {
    override fun invoke(): Long = j_2.m().o("instream_nudge_display_count")
}
