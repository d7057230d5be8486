package com.belsanix.ivory.view.fragments

import rb.j_2

/**
 * Returns the value read for the sticker reappear key.
 */
internal object StickerReappearDelayProvider : () -> Long {
    override fun invoke(): Long = j_2.m().o("suggested_sticker_reappear_after")
}
