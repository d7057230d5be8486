/*
 * Gson model for a stream's chat settings. The chat mode is kept as a raw number and converted to
 * a ChatFilter on each read, and -1 is the default for mode and cost.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName
import analytics.ChatFilter

data class ChatConfig(
    @SerializedName("slow_mode_time")
    val slowModeTime: Int,
    @SerializedName("chat_mode")
    private val chatModeValue: Int = -1,
    @SerializedName("chat_cost")
    val chatCost: Int = -1,
    @SerializedName("sticker_only_chat_ends_at")
    val stickerOnlyChatEndsAt: Long
) {
    val chatMode: ChatFilter
        get() = ChatFilter.fromValue(chatModeValue)
}
