/*
 * Reads the remote config flag that enables suggested stickers.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object StickerEnabledProvider : () -> Boolean {
    override fun invoke(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("suggested_sticker_enabled")
}
