package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is nullable and defaults to null, so any key may be absent. badgeList may also hold
 * null entries.
 */
data class ChatRewardProfile(
    @JsonKey("user_id") val userId: String? = null,
    @JsonKey("username") val username: String? = null,
    @JsonKey("thumbnail_url") val thumbnailUrl: String? = null,
    @JsonKey("bio") val bio: String? = null,
    @JsonKey("badges") val badges: List<ChatProfileBadge>? = null,
    @JsonKey("footer_text") val footerText: String? = null,
    @JsonKey("badge_replacement_text") val badgeReplacementText: String? = null,
    @JsonKey("username_badge_thumbnails") val badgeList: List<String?>? = null,
    @JsonKey("header_bg_color") val bgColor: String? = null,
    @JsonKey("is_mod") val isMod: Boolean? = null
) {

    /**
     * Every field here, timesEarned included, may be null.
     */
    data class ChatProfileBadge(
        @JsonKey("reward_id") val rewardId: String? = null,
        @JsonKey("reward_name") val rewardName: String? = null,
        @JsonKey("icon") val icon: String? = null,
        @JsonKey("times_earned") val timesEarned: Int? = null
    )
}
