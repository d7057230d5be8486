/*
 * Holds access and refresh tokens, an expires_in value and an is_signup flag.
 */
package com.belsanix.ivory.core.model.data.core

class AccessTokenV2(
    val access_token: String,
    val expires_in: Int,
    val refresh_token: String,
    val is_signup: Boolean
)
