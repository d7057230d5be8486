package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Each flag is nullable, so an absent key reads as null rather than false.
 */
data class SyncConversationModel(
    @field:JsonKey("should_sync_conversations")
    val shouldSyncConversations: Boolean? = null,
    @field:JsonKey("should_sync_requests")
    val shouldSyncRequests: Boolean? = null
)
