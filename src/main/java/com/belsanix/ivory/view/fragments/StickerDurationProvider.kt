package com.belsanix.ivory.view.fragments

import rb.j_2

/**
 * Returns the value read for the suggested sticker duration key.
 */
internal object StickerDurationProvider : () -> Long {
    override fun invoke(): Long = j_2.m().o("suggested_sticker_duration")
}
