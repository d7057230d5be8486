package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The old token may be null; the refresh token is always required.
 */
data class RefreshTokenRequest(
    @JsonKey(value = "old_token")
    val authToken: String?,
    @JsonKey(value = "refresh_token")
    val authRefreshToken: String
 )
