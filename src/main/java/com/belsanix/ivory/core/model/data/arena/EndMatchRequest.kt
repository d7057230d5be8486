/*
 * Request holding a winner string and an integer state for ending a match.
 */
package com.belsanix.ivory.core.model.data.arena

data class EndMatchRequest(
    val winner: String,
    val state: Int
)
