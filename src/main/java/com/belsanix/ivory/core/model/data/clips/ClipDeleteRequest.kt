/*
 * Request body that names the stream_id of a clip to delete.
 */
package com.belsanix.ivory.core.model.data.clips

data class ClipDeleteRequest(
    val stream_id : String
)
