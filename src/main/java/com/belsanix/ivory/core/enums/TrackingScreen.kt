package com.belsanix.ivory.core.enums

/** Screens as their screen views name them. */
enum class TrackingScreen(val screenName: String) {
    STREAK_LOG("streak_log")
}
