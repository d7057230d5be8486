package com.belsanix.ivory.view.fragments

import rb.j_2

internal object ChatCollapseTimeProvider : () -> Int {
    /**
     * Long.toInt keeps only the low 32 bits, so out-of-range values wrap.
     */
    override fun invoke(): Int = j_2.m().o("suggested_chat_collapse_time").toInt()
}
