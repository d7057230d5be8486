package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are optional and default to null.
 */
data class RecentUpdateRequest(
    @c_2("search_query")
    val searchQuery: String? = null,
    @c_2("type")
    val type: String? = null,
)
