package com.belsanix.ivory.core.model.data.home

import ac.c_2

/**
 * Both fields are optional and default to null.
 */
data class RecentUpdateRequest(
    @c_2("search_query")
    val searchQuery: String? = null,
    @c_2("type")
    val type: String? = null,
)
