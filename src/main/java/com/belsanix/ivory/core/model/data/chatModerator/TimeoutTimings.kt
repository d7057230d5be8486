/*
 * Pairs a text label with an integer value for a timeout option.
 */
package com.belsanix.ivory.core.model.data.chatModerator

data class TimeoutTimings(
    val label: String,
    val value: Int
)
