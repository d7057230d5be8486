package com.belsanix.ivory.core.model.data.stickerOnlyChat

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Callers must supply every field; when omitted, offset becomes 0 and followerOnlyChat becomes 20.
 */
data class Message(
    @JsonKey("sticker_only_chat_ends_at")
    val stickerOnlyChatEndsAt: Long?,
    @JsonKey("offset") val offset:Long? = 0L,
    @JsonKey("slow_mode_time")
    val slowModeTime: Int?,
    @JsonKey("slow_mode_status")
    val slowModeStatus: Int?,
    @JsonKey("blocked_user_uid")
    val blockedUserUid: String?,
    @JsonKey("block_user_action")
    val blockUserAction: String?,
    @JsonKey("block_timeout_data")
    val blockTimeoutData: String?,
    @JsonKey("followers_only_update")
    val followerOnlyChat:Int? = 20
)
