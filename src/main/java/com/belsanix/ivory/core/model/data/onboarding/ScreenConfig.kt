/*
 * Holds the onboarding settings for one screen as read from JSON, with every field nullable and
 * defaulting to null, and equality decided by the screen name.
 */
package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName

data class ScreenConfig(
    @SerializedName("screen_name") val screenName: String? = null,
    @SerializedName("show_skip") val showSkip: Boolean? = null,
    @SerializedName("min_category_required") val minCategoryRequired: Int? = null,
    @SerializedName("min_streamer_required") val minStreamerRequired: Int? = null,
    @SerializedName("streamer_avatars") val streamerAvatars: List<String>? = null,
    @SerializedName("login_allowed") val loginAllowed: Boolean? = null,
    @SerializedName("present_on_step") val presentOnStep: Int? = null,
    @SerializedName("skipped") val skipped: Int? = null,
) {
    // Screens are considered equal when they share the same screen name
    override fun equals(other: Any?): Boolean {
        // `as?` gives null when other is not a ScreenConfig, and every field but screenName is
        // ignored, so configs that differ only in skip or minimum counts compare equal.
        return other === this || (other as? ScreenConfig)?.screenName == screenName
    }
}
