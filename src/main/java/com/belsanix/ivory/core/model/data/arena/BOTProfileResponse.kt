/*
 * Response pairing a profileResponse with non-null avatar and username strings.
 */
package com.belsanix.ivory.core.model.data.arena

data class BOTProfileResponse(
    val profile: profileResponse,
    val avatar: String,
    val username: String
)
