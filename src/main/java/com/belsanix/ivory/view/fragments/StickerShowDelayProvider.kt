/*
 * Reads from remote config the delay before a suggested sticker is shown.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object StickerShowDelayProvider : () -> Long {
    override fun invoke(): Long = FirebaseRemoteConfig.getInstance().getLong("show_suggested_sticker_after")
}
