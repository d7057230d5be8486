package com.belsanix.ivory.core.model.data.comment

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and starts null, so readers must handle a missing value.
 */
class Author {
	@c_2("user_uid")
	var authorUID: String? = null

	@c_2("avatar_url")
	var avatarUrl: String? = null

	@c_2("username")
	var username: String? = null
}
