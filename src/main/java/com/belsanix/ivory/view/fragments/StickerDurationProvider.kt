/*
 * Reads from remote config the duration for suggested stickers.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object StickerDurationProvider : () -> Long {
    override fun invoke(): Long = FirebaseRemoteConfig.getInstance().getLong("suggested_sticker_duration")
}
