/*
 * Request body that Gson serializes to send the old auth token, which may be null, together with
 * the refresh token.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(
    @SerializedName(value = "old_token")
    val authToken: String?,
    @SerializedName(value = "refresh_token")
    val authRefreshToken: String
 )
