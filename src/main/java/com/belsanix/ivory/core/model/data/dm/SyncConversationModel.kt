/*
 * Gson-mapped flags telling whether conversations and requests should sync; each is null when
 * missing.
 */
package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName

data class SyncConversationModel(
    @field:SerializedName("should_sync_conversations")
    val shouldSyncConversations: Boolean? = null,
    @field:SerializedName("should_sync_requests")
    val shouldSyncRequests: Boolean? = null
)
