/*
 * Gson model for a chat settings update: sticker-only end time, slow mode values, a user block
 * action with timeout data, and a followers-only value. Every field is nullable, so a missing JSON
 * key can arrive as null.
 */
package com.belsanix.ivory.core.model.data.stickerOnlyChat

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("sticker_only_chat_ends_at")
    val stickerOnlyChatEndsAt: Long?,
    @SerializedName("offset") val offset:Long? = 0L,
    @SerializedName("slow_mode_time")
    val slowModeTime: Int?,
    @SerializedName("slow_mode_status")
    val slowModeStatus: Int?,
    @SerializedName("blocked_user_uid")
    val blockedUserUid: String?,
    @SerializedName("block_user_action")
    val blockUserAction: String?,
    @SerializedName("block_timeout_data")
    val blockTimeoutData: String?,
    @SerializedName("followers_only_update")
    val followerOnlyChat:Int? = 20
)
