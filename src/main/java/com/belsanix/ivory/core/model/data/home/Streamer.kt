/*
 * Holds one streamer's profile as read from JSON by Gson through the SerializedName keys. It
 * passes uid, name and avatar up to BasicImageText, and it turns the numeric user type into a text
 * category each time that category is read.
 */
package com.belsanix.ivory.core.model.data.home

import analytics.StreamerType
import com.belsanix.ivory.core.model.data.core.PageItem
import com.google.gson.annotations.SerializedName

class Streamer(
    @SerializedName("username") val name: String?,
    @SerializedName("user_type")
    val streamerType: Int?,
    @SerializedName("avatar_url") val avatar: String?,
    @SerializedName("primary_game") val primaryCategory: String?,
    @SerializedName("user_uid") val uid: String?,
    @SerializedName("current_views") val currentViews: Int,
    @SerializedName("followers_count") var followersCount: Long,
    @SerializedName("total_views") val totalViews: Long,
    @SerializedName("is_following") var isFollowing: Boolean = false,
    @SerializedName("is_selected") var isSelected: Boolean = false,
    @SerializedName("streamer_badge") var streamerBadge: String? = null,
    @SerializedName("is_live") var isLive: Boolean? = false,
    @SerializedName("categories") val categories: List<String>?,
    @SerializedName("category_name") val categoriesName: List<String>?
) : BasicImageText(uid, name, avatar), PageItem {

    /**
     * Computed on every read and never stored. A null streamerType gives null, a value equal to
     * one of the three StreamerType values gives its label, and any other number gives
     * other_streamer.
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
    /**
     * Not a constructor parameter, so every instance starts with false until a caller sets it.
     */
    var loading: Boolean = false
}
