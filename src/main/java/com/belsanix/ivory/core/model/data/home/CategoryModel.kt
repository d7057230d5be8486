/*
 * Category card data read by Gson, with most fields wrapped in DataModel and only isFollowing left
 * mutable.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin provides a no-arg constructor and JSON keys that are
 * missing keep these defaults.
 */
data class CategoryModel(
    @SerializedName("thumbnail") val thumbnail: DataModel? = null,
    @SerializedName("title") val title: DataModel? = null,
    @SerializedName("sub_title") val subTitle: DataModel? = null,
    @SerializedName("is_live") val isLive: Boolean? = false,
    @SerializedName("is_following") var  isFollowing: Boolean? = false,
    @SerializedName("game_uid") val gameUid: DataModel? = null,
    @SerializedName("click_action") val clickAction: ClickActionModel? = null,
    @SerializedName("views_count") val viewCount: DataModel? = null,
    @SerializedName("followers_count") val followersCount: DataModel? = null
) : BaseComponent
