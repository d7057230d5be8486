/*
 * Pairs a clip id with how many seconds were watched.
 */
package com.belsanix.ivory.core.model.data.clips

data class WatchClipRequest(
	val clip_id: String,
	val seconds_watched: Long
)
