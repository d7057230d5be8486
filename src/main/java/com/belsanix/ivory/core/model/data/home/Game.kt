package com.belsanix.ivory.core.model.data.home

import com.belsanix.ivory.core.model.data.core.PageItem
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * uid, name and avatar are passed up to BasicImageText. viewersCount's JSON key is camelCase,
 * unlike the others.
 */
class Game(
    @JsonKey("name")
    val name: String?,
    @JsonKey("cover_url")
    val avatar: String?,
    @JsonKey("description")
    val description: String?,
    @JsonKey("background_url")
    val backgroundURL: String?,
    @JsonKey("viewersCurrent")
    val viewersCount: Long = 0,
    @JsonKey("followers_count")
    var followersCount: Long = 0,
    @JsonKey("is_following")
    var isFollowing: Boolean = false,
    @JsonKey("tags")
    var tags: List<String>?,
    @JsonKey("uid")
    val uid: String?
) : BasicImageText(uid, name, avatar), PageItem
