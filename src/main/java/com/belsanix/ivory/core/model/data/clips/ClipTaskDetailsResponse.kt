/*
 * Wraps one ClipTaskDetails under the JSON field named result.
 */
package com.belsanix.ivory.core.model.data.clips

data class ClipTaskDetailsResponse(
    val result: ClipTaskDetails
)
