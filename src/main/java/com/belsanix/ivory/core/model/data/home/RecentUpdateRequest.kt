/*
 * Gson request body holding an optional search query and type, each null by default.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

data class RecentUpdateRequest(
    @SerializedName("search_query")
    val searchQuery: String? = null,
    @SerializedName("type")
    val type: String? = null,
)
