package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Pairs the requested scope with the refresh token sent alongside it.
 */
data class ScopeRequest(
    @JsonKey("scope")
    val scope: String,
    @JsonKey("refresh_token")
    val refreshToken: String
)
