package com.belsanix.ivory.core.model

/** Screens that report themselves as the current screen; screenName goes out in analytics events. */
enum class Screen(val screenName: String) {
    SCRATCH_CARD("scratch_card")
}
