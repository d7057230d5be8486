package com.belsanix.ivory.view.fragments

import rb.j_2

/**
 * Returns the flag read for the in-stream Q and A key.
 */
internal object QandAEnabledProvider : () -> Boolean {
    override fun invoke(): Boolean = j_2.m().k("in_stream_q_and_a_enabled_s")
}
