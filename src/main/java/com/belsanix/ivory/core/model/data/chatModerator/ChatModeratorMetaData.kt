/*
 * Groups streamer, moderator, stream and category details; only streamer_category may be null.
 */
package com.belsanix.ivory.core.model.data.chatModerator

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, letting instances be put in a Bundle.
 */
@Parcelize
data class ChatModeratorMetaData(
    val streamer_id: String,
    val streamer_username: String,
    val mod_id: String,
    val mod_username: String,
    val stream_uid: String,
    val streamer_category: String?,
    val category_name: String,
    val actor_type: Int
) : Parcelable
