package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable with a null default, so an unset value stays null instead of taking a
 * fallback.
 */
data class ScreenConfig(
    @c_2("screen_name") val screenName: String? = null,
    @c_2("show_skip") val showSkip: Boolean? = null,
    @c_2("min_category_required") val minCategoryRequired: Int? = null,
    @c_2("min_streamer_required") val minStreamerRequired: Int? = null,
    @c_2("streamer_avatars") val streamerAvatars: List<String>? = null,
    @c_2("login_allowed") val loginAllowed: Boolean? = null,
    @c_2("present_on_step") val presentOnStep: Int? = null,
    @c_2("skipped") val skipped: Int? = null,
) {
    // Screens are considered equal when they share the same screen name
    override fun equals(other: Any?): Boolean {
        return other === this || (other as? ScreenConfig)?.screenName == screenName
    }
}
