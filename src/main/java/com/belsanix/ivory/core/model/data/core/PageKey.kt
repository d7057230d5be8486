package com.belsanix.ivory.core.model.data.core

/**
 * Paging request key holding offset and limit as strings, plus an optional xlint.
 */
class PageKey(
    val offset: String,
    val limit: String,
    val xlint: String? = null
)
