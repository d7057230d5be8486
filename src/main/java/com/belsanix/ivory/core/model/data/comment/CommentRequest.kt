package com.belsanix.ivory.core.model.data.comment

import com.google.gson.annotations.SerializedName

/**
 * Request body for a comment the user wants to post
 *
 * @constructor Create empty Comment request
 */
class CommentRequest {

  /**
   * These keys set the JSON field names, so renaming a property leaves the request body unchanged.
   */
  @SerializedName("stream_uid")
  var streamUID: String? = null

  @SerializedName("parent_uid")
  var parentUID: String? = null

  @SerializedName("message")
  var message: String? = null
}
