package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Most fields default to null; isAdFree alone is non-null and defaults to false.
 */
data class UserPermission(
    @JsonKey("can_upload_pic")
    val canUploadPic: Int? = null,
    @JsonKey("can_choose_avatar")
    val canChooseAvatar: Int? = null,
    @JsonKey("show_past_streams")
    val showStreams: Int? = null,
    @JsonKey("show_watchlist")
    val showWatchList: Int? = null,
    @JsonKey("show_following")
    val showFollowing: Int? = null,
    @JsonKey("can_stream")
    val canStream: Int? = null,
    @JsonKey("streamer_badge")
    val streamerBadge: String? = null,
    @JsonKey("show_achievements")
    val showAchievements: Int? = null,
    @JsonKey("show_leaderboard")
    val showLeaderboard: Int? = null,
    @JsonKey("is_vip")
    val isVip: Boolean? = null,
    @JsonKey("is_ad_free")
    val isAdFree: Boolean = false,
    @JsonKey("vip_expiration_time")
    val vipExpirationTime: Long? = null,
    @JsonKey("ad_expiration_time")
    val adExpirationTime: Long? = null,
    @JsonKey("vip_type")
    val vipType: String? = null
) {
    companion object {
        /**
         * Only the watchlist is shown (1). Upload, avatar, stream, badge, VIP type and expiration
         * fields are left null rather than 0, so callers must handle null.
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
