/*
 * Holds a winner string and an integer state, compared by value.
 */
package com.belsanix.ivory.core.model.data.arena

data class ReMatchRequest(
    val winner: String,
    val state:Int
){}
