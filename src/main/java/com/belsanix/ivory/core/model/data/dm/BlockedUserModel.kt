package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName as c_2
import com.belsanix.ivory.core.model.data.core.PageItem

/**
 * Every field defaults to null, so an instance with no user id is still a valid PageItem.
 */
data class BlockedUserModel(

    @c_2("avatar_url")
    val avatar: String? = null,

    @c_2("user_uid")
    val userId: String? = null,

    @c_2("username")
    val username: String? = null,

	): PageItem
