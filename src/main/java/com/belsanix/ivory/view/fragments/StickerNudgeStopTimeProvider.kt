/*
 * Reads from remote config after what time suggested sticker nudges stop.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object StickerNudgeStopTimeProvider : () -> Long {
    override fun invoke(): Long = FirebaseRemoteConfig.getInstance().getLong("stop_suggested_sticker_nudge_after")
}
