/*
 * Pairs a track's height with the group index and track index that locate it.
 */
package com.belsanix.ivory.core.model.data.stream

data class TrackInfo(
    val height: Int,
    val groupIndex: Int,
    val trackIndex: Int,
)
