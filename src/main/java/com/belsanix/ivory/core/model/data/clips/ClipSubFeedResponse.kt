/*
 * Response model holding a non-null list of Filter items.
 */
package com.belsanix.ivory.core.model.data.clips

data class ClipSubFeedResponse(
    val filter: List<Filter>,
)
