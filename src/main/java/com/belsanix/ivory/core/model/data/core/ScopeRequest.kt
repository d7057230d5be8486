/*
 * Gson request body that carries a scope and a refresh token under snake_case keys.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class ScopeRequest(
    @SerializedName("scope")
    val scope: String,
    @SerializedName("refresh_token")
    val refreshToken: String
)
