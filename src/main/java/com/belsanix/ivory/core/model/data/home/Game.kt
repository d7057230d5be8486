/*
 * Maps one game entry from JSON with Gson, passing uid, name and avatar up to BasicImageText and
 * marking it as a PageItem. Viewer and follower counts default to 0, and follower count, follow
 * state and tags stay mutable.
 */
package com.belsanix.ivory.core.model.data.home

import com.belsanix.ivory.core.model.data.core.PageItem
import com.google.gson.annotations.SerializedName

class Game(
    @SerializedName("name")
    val name: String?,
    @SerializedName("cover_url")
    val avatar: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("background_url")
    val backgroundURL: String?,
    @SerializedName("viewersCurrent")
    val viewersCount: Long = 0,
    @SerializedName("followers_count")
    var followersCount: Long = 0,
    @SerializedName("is_following")
    var isFollowing: Boolean = false,
    @SerializedName("tags")
    var tags: List<String>?,
    @SerializedName("uid")
    val uid: String?
) : BasicImageText(uid, name, avatar), PageItem
