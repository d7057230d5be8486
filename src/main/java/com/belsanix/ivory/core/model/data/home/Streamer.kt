package com.belsanix.ivory.core.model.data.home

import analytics.StreamerType
import com.belsanix.ivory.core.model.data.core.PageItem
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * uid, name and avatar are passed to BasicImageText as well as kept here. Follow count, follow
 * state, badge and live flag are var, so they can change after parsing.
 */
class Streamer(
    @JsonKey("username") val name: String?,
    @JsonKey("user_type")
    val streamerType: Int?,
    @JsonKey("avatar_url") val avatar: String?,
    @JsonKey("primary_game") val primaryCategory: String?,
    @JsonKey("user_uid") val uid: String?,
    @JsonKey("current_views") val currentViews: Int,
    @JsonKey("followers_count") var followersCount: Long,
    @JsonKey("total_views") val totalViews: Long,
    @JsonKey("is_following") var isFollowing: Boolean = false,
    @JsonKey("is_selected") var isSelected: Boolean = false,
    @JsonKey("streamer_badge") var streamerBadge: String? = null,
    @JsonKey("is_live") var isLive: Boolean? = false,
    @JsonKey("categories") val categories: List<String>?,
    @JsonKey("category_name") val categoriesName: List<String>?
) : BasicImageText(uid, name, avatar), PageItem {

    /**
     * Recomputed on every read. Null when streamerType is null; any id other than the three known
     * types gives "other_streamer".
     */
    val streamerCategory: String?
        get() = streamerType?.let {
            when (it) {
                StreamerType.PARTNER_STREAMER.value -> "partner"
                StreamerType.ORGANIC_STREAMER.value -> "organic"
                StreamerType.PREMIUM_STREAMER.value -> "premium"
                else -> "other_streamer"
            }
        }
    var loading: Boolean = false
}
