/*
 * Gson model for a participant's username and avatar URL, both nullable and defaulting to null.
 */
package com.belsanix.ivory.core.model.data.playwithme

import com.google.gson.annotations.SerializedName

class Paricipant(
    @SerializedName("username")
    val userName: String? = null,
    @SerializedName("avatar_url")
    val avatarUrl: String? = null
)
