/*
 * Response model whose only field is a non-null message string.
 */
package com.belsanix.ivory.core.model.data.clips

data class ClipDeleteResponse(
    val message: String,
)
