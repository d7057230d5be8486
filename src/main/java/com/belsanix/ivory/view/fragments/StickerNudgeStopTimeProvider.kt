package com.belsanix.ivory.view.fragments

import rb.j_2

/**
 * Returns the value read for the sticker nudge stop key.
 */
internal object StickerNudgeStopTimeProvider : () -> Long {
    override fun invoke(): Long = j_2.m().o("stop_suggested_sticker_nudge_after")
}
