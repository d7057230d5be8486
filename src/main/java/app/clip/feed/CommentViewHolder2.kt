/*
 * Binds one comment row: the author label and body share a single styled text, the reply button
 * and replies counter appear only for top-level comments, and the avatar falls back to a default
 * image. bindComment fills the row through populateCommentViews, then rebuilds the nested
 * container with at most one view from createChildCommentView. The click handlers pass the
 * comment's uid to the optional CommentActionListener and do nothing when it is null.
 */
package app.clip.feed

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import app.base.BindingViewHolder
import app.binding.ChildCommentBinding
import app.binding.LayoutItemCommentBinding
import app.listeners.CommentActionListener
import app.util.TimeUtils
import app.util.getColorRes
import app.util.loadImageFromUrl
import app.util.setGone
import app.util.setVisible
import app.util.getUser
import com.belsanix.ivory.core.model.data.comment.Comment
import com.showtimeapp.R

class CommentViewHolder2(
    binding: LayoutItemCommentBinding,
    private val actionCallback: CommentActionListener?
) : BindingViewHolder<LayoutItemCommentBinding>(binding) {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    fun bindComment(comment: Comment) {
        // The container is cleared on every bind because holders are recycled; without this, a
        // previous comment's child view would stay under this one.
        populateCommentViews(binding, comment)
        // Add child comment views to the container
        binding.childCommentContainer.removeAllViews()
        // Check if childComments is not null and is not empty
        comment.childComments?.let { childComments ->
            if (childComments.isNotEmpty()) {
                // Only the first child comment is shown, however many the list holds.
                binding.childCommentContainer.addView(
                    createChildCommentView(childComments[0]).root
                )
            }
        }

    }

    @SuppressLint("SetTextI18n")
    fun populateCommentViews(binding: LayoutItemCommentBinding, comment: Comment) {

        val colorPrimary = context.getColorRes(R.color.text_primary)
        val colorSecondary = context.getColorRes(R.color.text_secondary)
        val spannableCommentValue = SpannableString(comment.commentValue ?: "")
        spannableCommentValue.setSpan(ForegroundColorSpan(colorPrimary), 0, spannableCommentValue.length, 0)
        // A missing user, uid or author makes the comparison false, so "You" appears only on a
        // real uid match; otherwise the username is used, or an empty string.
        val authorNameText = if (getUser()?.uid?.let { it == comment.author?.authorUID } == true) "You" else comment.author?.username ?: ""
        // The trailing space separates name from body, so author "sam" with body "hi" renders as
        // "sam hi", with the name in the secondary color.
        val spannedAuthorName = SpannableString("$authorNameText ")
        spannedAuthorName.setSpan(ForegroundColorSpan(colorSecondary), 0, spannedAuthorName.length, 0)

        binding.commentText.text = TextUtils.concat(spannedAuthorName, spannableCommentValue)
        // PARENT COMMENT ID
        // hide or show reply buttons based on parent comment
        if (comment.parentCommentId == null) {
            binding.replyButton.setVisible()
        } else {
            binding.replyButton.setGone()
        }

        // SET REPLIES COUNT
        if (comment.parentCommentId == null && comment.repliesCount > 0) {
            // The count is followed by the plural form of numberOfReplies chosen for that number,
            // so 1 and 5 can use different words.
            binding.repliesCount.setVisible()
            binding.repliesCount.text = "${comment.repliesCount} ${context.resources.getQuantityText(
                R.plurals.numberOfReplies,
                comment.repliesCount
            )}"
        } else {
            binding.repliesCount.setGone()
        }

        binding.postedAt.text = TimeUtils.timeAgoShort(comment.createdOn)

        // A null author, a null URL or an empty URL all select the default avatar instead of a URL
        // load.
        if (comment.author != null && comment.author?.avatarUrl != null && comment.author?.avatarUrl?.isNotEmpty() == true) {
            binding.commentUserAvatar.loadImageFromUrl(comment.author?.avatarUrl)
        } else {
            binding.commentUserAvatar.setImageResource(R.drawable.default_avatar)
        }

        // Listeners are reset on each bind so they capture the current comment; the reply button
        // also passes the author label, trailing space included.
        binding.replyButton.setOnClickListener { onAuthorClick(comment, spannedAuthorName, it) }
        binding.repliesCount.setOnClickListener { onReplyClick(comment, it) }
        // The counter calls onRepliesLoaded with "" and 0, and the report button calls
        // onCommentDeleted with only the uid; layoutPosition is read at tap time, not bind time.
        binding.reportButton.setOnClickListener { onRepliesClick(comment, it) }

    }
    /**
     * Returns an unattached child row: inflation uses the holder's container, reached through
     * this.binding because the local binding shadows it, only for layout params, and the caller
     * adds the root.
     */
    fun createChildCommentView(childComment: Comment):ChildCommentBinding {
        val binding = ChildCommentBinding.inflate(inflater, this.binding.childCommentContainer, false)
        val colorPrimary = context.getColorRes(R.color.text_primary)
        val colorSecondary = context.getColorRes(R.color.text_secondary)
        val spannableCommentValue = SpannableString(childComment.commentValue ?: "")
        spannableCommentValue.setSpan(ForegroundColorSpan(colorPrimary), 0, spannableCommentValue.length, 0)
        val authorNameText = if (getUser()?.uid?.let { it == childComment.author?.authorUID } == true) "You" else childComment.author?.username ?: ""
        val spannedAuthorName = SpannableString("$authorNameText ")
        spannedAuthorName.setSpan(ForegroundColorSpan(colorSecondary), 0, spannedAuthorName.length, 0)

        binding.childCommentText.text = TextUtils.concat(spannedAuthorName, spannableCommentValue)
        binding.childPostedAt.text = TimeUtils.timeAgoShort(childComment.createdOn)
        if (childComment.author != null && childComment.author?.avatarUrl != null && childComment.author?.avatarUrl?.isNotEmpty() == true) {
            binding.childCommentUserAvatar.loadImageFromUrl(childComment.author?.avatarUrl)
        } else {
            binding.childCommentUserAvatar.setImageResource(R.drawable.default_avatar)
        }
        return binding
    }
    private fun onAuthorClick(comment: Comment, author: SpannableString, view: View) {
        actionCallback?.onReplyClicked(comment.uid, layoutPosition, author.toString())
    }

    private fun onReplyClick(comment: Comment, view: View) {
        actionCallback?.onRepliesLoaded(comment.uid, layoutPosition, "", 0)
    }

    private fun onRepliesClick(comment: Comment, view: View) {
        actionCallback?.onCommentDeleted(comment.uid)
    }
}
