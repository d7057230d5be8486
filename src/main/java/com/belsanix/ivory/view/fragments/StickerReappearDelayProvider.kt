/*
 * Reads from remote config the delay after which a suggested sticker reappears.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object StickerReappearDelayProvider : () -> Long {
    override fun invoke(): Long = FirebaseRemoteConfig.getInstance().getLong("suggested_sticker_reappear_after")
}
