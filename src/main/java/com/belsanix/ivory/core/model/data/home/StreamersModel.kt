package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is nullable with a default. The booleans default to false and the rest to null.
 * isFollowing is the only mutable field.
 */
data class StreamersModel(
    @JsonKey("streamer_name") val streamerName: DataModel? = null,
    @JsonKey("streamer_image") val streamerImage: DataModel? = null,
    @JsonKey("streamer_badge") val streamerBadge: DataModel? = null,
    @JsonKey("is_following") var isFollowing: Boolean? = false,
    @JsonKey("is_live") val isLive: Boolean? = false,
    @JsonKey("show_cta_follow") val showCtaFollow: Boolean? = false,
    @JsonKey("user_uid") val uid: DataModel? = null,
    @JsonKey("verified_streamer") val verifiedStreamer: Boolean? = false,
    @JsonKey("click_action") val clickAction: ClickActionModel? = null,
    @JsonKey("views_count") val viewCount: DataModel? = null,
    @JsonKey("followers_count") val followersCount: DataModel? = null
) : BaseComponent
