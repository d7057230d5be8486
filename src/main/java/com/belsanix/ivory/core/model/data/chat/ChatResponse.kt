package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Custom data model for parsing JSON responses from the backend.
 */
data class ChatResponse(
    @JsonKey("chats") val chats: List<MessageResponse>? = listOf(),
    @JsonKey("replace_chats") val replaceChats: List<MessageResponse>? = listOf(),
    @JsonKey("window") val window: Long? = null,
    @JsonKey("acu") val acu: Int? = null,
    @JsonKey("live_moderator_count") val liveModeratorCount: Int? = null
)
