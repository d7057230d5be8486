/*
 * Author details filled from serialized keys; each field is nullable and stays null when absent.
 */
package com.belsanix.ivory.core.model.data.comment

import com.google.gson.annotations.SerializedName

class Author {
	@SerializedName("user_uid")
	var authorUID: String? = null

	@SerializedName("avatar_url")
	var avatarUrl: String? = null

	@SerializedName("username")
	var username: String? = null
}
