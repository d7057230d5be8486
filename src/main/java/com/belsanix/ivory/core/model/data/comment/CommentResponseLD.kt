package com.belsanix.ivory.core.model.data.comment

/**
 * To represent Comments which are to be shown.
 *
 * @property comments contains the list of comments
 * @property position is a position in the list, -1 by default
 * @property replyOffset is the offset for requesting the replies
 */
data class CommentResponseLD(
  val comments: List<Comment>,
  val position: Int = -1,
  val replyOffset: String = "",
)
