/*
 * Holds four nullable live-chat flags read by Gson, each defaulting to true when built through the
 * constructor.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName

data class LiveChatConfig(
    @SerializedName("should_fetch_chat_in_pip")
    val shouldFetchChatInPIP: Boolean? = true,

    @SerializedName("should_fetch_chat_in_landscape")
    val shouldFetchChatInLandscape: Boolean? = true,

    @SerializedName("chat_purge_enabled")
    val chatPurgeEnabled: Boolean? = true,

    @SerializedName("use_sticker_queue_coroutine")
    val useStickerQueueCoroutine: Boolean? = true,
) {
    companion object {
        /**
         * Differs from the constructor defaults in one flag: useStickerQueueCoroutine is false
         * here, while the other three stay true.
         */
        fun defaultConfig() = LiveChatConfig(
            shouldFetchChatInPIP = true,
            shouldFetchChatInLandscape = true,
            chatPurgeEnabled = true,
            useStickerQueueCoroutine = false
        )
    }
}
