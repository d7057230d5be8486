/*
 * Holds a chat user's reward profile as Gson reads it from JSON, plus a nested type for each
 * earned badge.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a profile can be built from partial data.
 * badgeList reads username_badge_thumbnails as nullable strings, so single entries may be null.
 */
data class ChatRewardProfile(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("bio") val bio: String? = null,
    @SerializedName("badges") val badges: List<ChatProfileBadge>? = null,
    @SerializedName("footer_text") val footerText: String? = null,
    @SerializedName("badge_replacement_text") val badgeReplacementText: String? = null,
    @SerializedName("username_badge_thumbnails") val badgeList: List<String?>? = null,
    @SerializedName("header_bg_color") val bgColor: String? = null,
    @SerializedName("is_mod") val isMod: Boolean? = null
) {

    /**
     * One entry per reward in badges; all its fields are also nullable.
     */
    data class ChatProfileBadge(
        @SerializedName("reward_id") val rewardId: String? = null,
        @SerializedName("reward_name") val rewardName: String? = null,
        @SerializedName("icon") val icon: String? = null,
        @SerializedName("times_earned") val timesEarned: Int? = null
    )
}
