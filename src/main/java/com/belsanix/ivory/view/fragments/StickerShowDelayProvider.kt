package com.belsanix.ivory.view.fragments

import rb.j_2

/**
 * Returns the value read for the sticker show delay key.
 */
internal object StickerShowDelayProvider : () -> Long {
    override fun invoke(): Long = j_2.m().o("show_suggested_sticker_after")
}
