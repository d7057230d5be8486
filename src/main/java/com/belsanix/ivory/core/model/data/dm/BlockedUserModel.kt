/*
 * Describes an entry that can sit in a paged list, mapping the JSON keys avatar_url, user_uid and
 * username onto nullable properties.
 */
package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.PageItem

/**
 * Every property defaults to null, so a key missing from the JSON leaves that property null.
 */
data class BlockedUserModel(

    @SerializedName("avatar_url")
    val avatar: String? = null,

    @SerializedName("user_uid")
    val userId: String? = null,

    @SerializedName("username")
    val username: String? = null,

	): PageItem
