/*
 * Holds a user's permission and membership flags as Gson maps them from JSON, with each property
 * bound to a snake_case key through @SerializedName. The companion supplies a fallback instance
 * for when no permission data is at hand.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName

data class UserPermission(
    @SerializedName("can_upload_pic")
    val canUploadPic: Int? = null,
    @SerializedName("can_choose_avatar")
    val canChooseAvatar: Int? = null,
    @SerializedName("show_past_streams")
    val showStreams: Int? = null,
    @SerializedName("show_watchlist")
    val showWatchList: Int? = null,
    @SerializedName("show_following")
    val showFollowing: Int? = null,
    @SerializedName("can_stream")
    val canStream: Int? = null,
    @SerializedName("streamer_badge")
    val streamerBadge: String? = null,
    @SerializedName("show_achievements")
    val showAchievements: Int? = null,
    @SerializedName("show_leaderboard")
    val showLeaderboard: Int? = null,
    @SerializedName("is_vip")
    val isVip: Boolean? = null,
    @SerializedName("is_ad_free")
    val isAdFree: Boolean = false,
    @SerializedName("vip_expiration_time")
    val vipExpirationTime: Long? = null,
    @SerializedName("ad_expiration_time")
    val adExpirationTime: Long? = null,
    @SerializedName("vip_type")
    val vipType: String? = null
) {
    companion object {
        /**
         * Sets only the show flags, VIP and ad-free. The upload, avatar, stream, badge, expiry and
         * type fields stay null. Among the show flags, only the watchlist is 1 and the rest are 0.
         */
        fun defaultPermission(): UserPermission = UserPermission(
            showStreams = 0,
            showWatchList = 1,
            showFollowing = 0,
            showAchievements = 0,
            showLeaderboard = 0,
            isVip = false,
            isAdFree = false
        )
    }
}
