/*
 * Banner data with a required icon URL and title, other fields nullable.
 */
package com.belsanix.ivory.core.model.data.arena

data class ArenaVideoBannerConfig(
    val icon_url: String,
    val title: String,
    val subtitle: String?,
    val video_url: String?,
    val game_uid: String?
)
