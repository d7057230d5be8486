/*
 * Describes a streamer entry as a BaseComponent: name, image, badge, id and counts arrive as
 * DataModel values, and the state flags are nullable booleans.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class StreamersModel(
    @SerializedName("streamer_name") val streamerName: DataModel? = null,
    @SerializedName("streamer_image") val streamerImage: DataModel? = null,
    @SerializedName("streamer_badge") val streamerBadge: DataModel? = null,
    @SerializedName("is_following") var isFollowing: Boolean? = false,
    @SerializedName("is_live") val isLive: Boolean? = false,
    @SerializedName("show_cta_follow") val showCtaFollow: Boolean? = false,
    @SerializedName("user_uid") val uid: DataModel? = null,
    @SerializedName("verified_streamer") val verifiedStreamer: Boolean? = false,
    @SerializedName("click_action") val clickAction: ClickActionModel? = null,
    @SerializedName("views_count") val viewCount: DataModel? = null,
    @SerializedName("followers_count") val followersCount: DataModel? = null
) : BaseComponent
