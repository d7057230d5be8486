package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as c_2

data class LiveChatConfig(
    @c_2("should_fetch_chat_in_pip")
    val shouldFetchChatInPIP: Boolean? = true,

    @c_2("should_fetch_chat_in_landscape")
    val shouldFetchChatInLandscape: Boolean? = true,

    @c_2("chat_purge_enabled")
    val chatPurgeEnabled: Boolean? = true,

    @c_2("use_sticker_queue_coroutine")
    val useStickerQueueCoroutine: Boolean? = true,
) {
    companion object {
        /**
         * Differs from the constructor defaults: useStickerQueueCoroutine is false here, but true
         * when LiveChatConfig() is built with no arguments.
         */
        fun defaultConfig() = LiveChatConfig(
            shouldFetchChatInPIP = true,
            shouldFetchChatInLandscape = true,
            chatPurgeEnabled = true,
            useStickerQueueCoroutine = false
        )
    }
}
