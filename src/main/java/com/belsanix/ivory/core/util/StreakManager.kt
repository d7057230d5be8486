package com.belsanix.ivory.core.util

import app.util.getUserStore
import app.util.isLoggedIn
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Keeps the user's daily streak, with its scratch card, as it was last fetched or claimed. */
class StreakManager private constructor() {

    fun getStreakCache() = getUserStore().streak

    companion object {
        private val instance = StreakManager()

        @JvmStatic
        fun getInstance(): StreakManager = instance
    }
}

/** A scratch card is shown to a signed-in user while the streak feature is on. */
fun canShowScratchCard(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("is_streak_enabled") && isLoggedIn()
