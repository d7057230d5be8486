package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName

/**
 * Custom data model for parsing JSON responses from the backend.
 */
data class ChatResponse(
    @SerializedName("chats") val chats: List<MessageResponse>? = listOf(),
    @SerializedName("replace_chats") val replaceChats: List<MessageResponse>? = listOf(),
    @SerializedName("window") val window: Long? = null,
    @SerializedName("acu") val acu: Int? = null,
    @SerializedName("live_moderator_count") val liveModeratorCount: Int? = null
)
