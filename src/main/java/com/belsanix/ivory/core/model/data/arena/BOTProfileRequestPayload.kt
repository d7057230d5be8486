/*
 * Request payload pairing a profileRequest with a difficulty that defaults to null.
 */
package com.belsanix.ivory.core.model.data.arena

data class BOTProfileRequestPayload(
    val profile: profileRequest,
    val difficulty: Int? = null
)
