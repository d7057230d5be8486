package app.listeners

/** What a comment row hands to its screen: replies, reply, report and delete. */
interface CommentActionListener {
    fun onRepliesLoaded(uid: String, position: Int, offset: String, showCount: Int)
    fun onReplyClicked(uid: String, position: Int, username: String)
    fun onCommentReported(commentUid: String, authorId: String, replyUid: String?)
    fun onCommentDeleted(uid: String)
}
