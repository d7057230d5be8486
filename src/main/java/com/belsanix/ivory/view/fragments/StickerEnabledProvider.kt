package com.belsanix.ivory.view.fragments

import rb.j_2

/**
 * Returns the flag read for the suggested sticker enabled key.
 */
internal object StickerEnabledProvider : () -> Boolean {
    override fun invoke(): Boolean = j_2.m().k("suggested_sticker_enabled")
}
