package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * All fields are nullable, so any key may be missing from the payload.
 */
data class CategoryModel(
    @JsonKey("thumbnail") val thumbnail: DataModel? = null,
    @JsonKey("title") val title: DataModel? = null,
    @JsonKey("sub_title") val subTitle: DataModel? = null,
    @JsonKey("is_live") val isLive: Boolean? = false,
    @JsonKey("is_following") var  isFollowing: Boolean? = false,
    @JsonKey("game_uid") val gameUid: DataModel? = null,
    @JsonKey("click_action") val clickAction: ClickActionModel? = null,
    @JsonKey("views_count") val viewCount: DataModel? = null,
    @JsonKey("followers_count") val followersCount: DataModel? = null
) : BaseComponent
