/*
 * Request body that sends the last sync time, serialized under the key "last_sync_time".
 */
package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName

data class SyncConversationRequest (
    @SerializedName("last_sync_time")
    val lastSyncTime: Long
)
