/*
 * Renders one comment row in a comment sheet and manages its nested reply list. bind resets the
 * paging state, and bindComment wires long-press reporting, the reply button, the show/hide toggle
 * and a fresh CommentAdapter for replies. Reply loading is asynchronous: the toggle and show-more
 * taps only ask CommentActionListener for a page, and the list appears when the caller passes
 * results back through addReplies or addReply. The toggle's state lives in showReplyTV's tag.
 * replyPage, totalReplies and the comment's repliesOffset track paging and are reset together when
 * replies are hidden.
 */
package app.clip.feed

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.CommentAdapter
import app.base.BindingViewHolder
import app.binding.LayoutItemCommentBottomSheetBinding
import app.listeners.CommentActionListener
import app.util.TimeUtils
import app.util.getColorRes
import app.util.getUser
import app.util.gone
import app.util.loadImageFromUrl
import app.util.visible
import com.belsanix.ivory.core.model.data.comment.Comment
import com.showtimeapp.R

class CommentViewHolder(
    binding: LayoutItemCommentBottomSheetBinding,
    private val commentActionCallback: CommentActionListener?,
    private val isReply: Boolean = false
) :
    BindingViewHolder<LayoutItemCommentBottomSheetBinding>(binding) {

    private var comment: Comment? = null
    private val inflater by lazy { LayoutInflater.from(context) }
    private var replyAdapter: CommentAdapter? = null
    /**
     * This is the last page number requested. It is pre-incremented on each request, so the first
     * request after bind or after hiding asks for page 1.
     */
    private var replyPage = 0
    /**
     * Holds the reply total used for the show-more count; it starts from repliesCount and grows
     * with each reply added locally.
     */
    private var totalReplies = 0

    /**
     * A long press reports the comment, passing an empty author id when the author is missing;
     * returning true consumes the press.
     */
    private fun onCommentLongClick(comment: Comment, view: View): Boolean {
        commentActionCallback?.onCommentReported(
            comment.uid,
            comment.author?.authorUID ?: "",
            null
        )
        return true
    }

    // relay long clicks on sub views to the root view
    private fun relayLongClickToBody(binding: LayoutItemCommentBottomSheetBinding, view: View): Boolean {
        binding.llCommentsRootView.performLongClick()
        return true
    }


    /**
     * Same relay as relayLongClickToBody, for the show-replies toggle.
     */
    private fun relayLongClickToShowReply(
        binding: LayoutItemCommentBottomSheetBinding,
        view: View
    ): Boolean {
        binding.llCommentsRootView.performLongClick()
        return true
    }
    private fun relayLongClickToReply(
        binding: LayoutItemCommentBottomSheetBinding,
        view: View
    ): Boolean {
        binding.llCommentsRootView.performLongClick()
        return true
    }

    /**
     * Same relay, for the show-more label.
     */
    private fun relayLongClickToBelowReply(
        binding: LayoutItemCommentBottomSheetBinding,
        view: View
    ): Boolean {
        binding.llCommentsRootView.performLongClick()
        return true
    }

    /**
     * Continues from the stored offset, or from an empty one if none has arrived yet, and sends
     * the row's layout position with the request.
     */
    private fun requestMoreReplies(comment: Comment, view: View) {
        commentActionCallback?.onRepliesLoaded(
            comment.uid,
            layoutPosition,
            comment.repliesOffset ?: "",
            ++replyPage
        )
    }

    private fun toggleReplies(
        binding: LayoutItemCommentBottomSheetBinding,
        clickedComment: Comment,
        view: View
    ) {
        // The tag holds the toggle state, and a tag matching neither string leaves everything
        // unchanged.
        if (binding.showReplyTV.tag == context.getString(R.string.tag_show_reply)) {
            // call replies api
            binding.showReplyTV.tag = context.getString(R.string.tag_hide_reply)
            commentActionCallback?.onRepliesLoaded(
                clickedComment.uid,
                layoutPosition,
                "",
                ++replyPage
            )

        } else if (binding.showReplyTV.tag == context.getString(R.string.tag_hide_reply)) {
            binding.showReplyTV.tag = context.getString(R.string.tag_show_reply)
            // hide reply list view
            binding.commentRepliesRV.gone()
            binding.commentReplyActionView.gone()
            // Clearing the offset, the page counter and the adapter together makes the next show
            // request start again from the first page.
            comment?.repliesOffset = ""
            updateReplyToggleText(clickedComment.repliesCount, isShowReply = true)
            replyPage = 0
            replyAdapter?.clearComments()
        }
    }

    private fun sendReply(
        comment: Comment,
        binding: LayoutItemCommentBottomSheetBinding,
        view: View
    ) {
        // Sends the displayed name, which is "You" rather than the author's username when the
        // logged-in user wrote the comment.
        commentActionCallback?.onReplyClicked(
            comment.uid,
            layoutPosition,
            binding.username.text.toString()
        )
    }

    // Add new reply to the top of the list
    fun addReply(reply: Comment) {
        // Both counters grow so that the toggle label and the show-more remainder include the new
        // reply.
        totalReplies++
        comment?.let { it.repliesCount++ }
        replyAdapter?.addComment(reply)
        binding.commentRepliesRV.scrollToPosition(0) // Scroll to top to show new reply
        // Shows the list if it was hidden and switches the toggle to its hide label.
        refreshReplies()
    }


    fun bind(comment: Comment) {
        // Recycled holders keep their fields, so the paging state is reset before the new comment
        // is drawn.
        totalReplies = comment.repliesCount
        replyPage = 0
        this.comment = comment
        bindComment(binding, comment)
        binding.childCommentContainer.gone()
    }

    @SuppressLint("SetTextI18n")
    private fun bindComment(binding: LayoutItemCommentBottomSheetBinding, comment: Comment) {

        // Listeners are reattached on every bind because each lambda captures the comment being
        // bound.
        binding.llCommentsRootView.setOnLongClickListener { view -> onCommentLongClick(comment, view) }
        // Attach relay listeners so long press is detected even when starting on these views
        binding.commentText.setOnLongClickListener { view -> relayLongClickToBody(binding, view) }
        binding.showReplyTV.setOnLongClickListener { view -> relayLongClickToShowReply(binding, view) }
        binding.replyButton.setOnLongClickListener { view -> relayLongClickToReply(binding, view) }
        binding.showBelowReplyTV.setOnLongClickListener { view -> relayLongClickToBelowReply(binding, view) }

        val lightBlue = context.getColorRes(R.color.text_primary)
        val bodyWhite = context.getColorRes(R.color.text_secondary)

        val spannableComment =
            SpannableString(comment.commentValue.orEmpty())
        // The span covers the whole text, so the comment body is drawn in the text_primary colour.
        spannableComment.setSpan(
            ForegroundColorSpan(lightBlue),
            0,
            spannableComment.length,
            0
        )
        val loggedInUser = getUser()
        val loggedInUserId = loggedInUser?.uid

        // The logged-in user's own comments are labelled with the literal "You", and the colour
        // choice below compares against that same literal.
        val firstToken = if (loggedInUserId != null && loggedInUserId == comment.author?.authorUID) {
            "You"
        } else {
            comment.author?.username ?: ""
        }

        binding.username.text = firstToken
        val usernameColorRes =
            if (firstToken == "You") R.color.self_username_color else R.color.comments_username_color
        binding.username.setTextColor(
            ContextCompat.getColor(
                context,
                usernameColorRes
            )
        )
        binding.commentText.text = spannableComment
        binding.commentsBadge.gone()

        // A null parent id marks a top-level comment; only top-level comments get a reply button
        // and a reply toggle.
        if (comment.parentCommentId == null) {
            binding.replyButton.visible()
        } else {
            binding.replyButton.gone()
        }
        // Main comment logic
        // Show reply toggle if there are any replies
        if (comment.parentCommentId == null && comment.repliesCount > 0) {
            binding.showReplyTV.visible()
            binding.replySeparator.visible()
            binding.commentRepliesRV.gone()
            binding.commentReplyActionView.gone()
            updateReplyToggleText(comment.repliesCount, isShowReply = true)
            binding.showBelowReplyTV.setOnClickListener { view ->
                requestMoreReplies(comment, view)
            }
        } else {
            // Reply comment logic or comment with no replies
            binding.showReplyTV.gone()
            binding.replySeparator.gone()
            binding.commentRepliesRV.gone()
            binding.commentReplyActionView.gone()
        }

        // The tag is reset to the show state on every bind, including rows whose toggle is hidden,
        // so a recycled row never starts in the hide state.
        binding.showReplyTV.tag = context.getString(R.string.tag_show_reply)
        binding.showReplyTV.setOnClickListener { view ->
            toggleReplies(binding, comment, view)
        }

        // Adapter for the replies of this comment
        replyAdapter = CommentAdapter(
            commentActionCallback,
            comment.uid
        )
        // A new adapter is made per bind, which drops any replies loaded for the comment the
        // holder showed before.
        binding.commentRepliesRV.layoutManager = LinearLayoutManager(context)
        binding.commentRepliesRV.adapter = replyAdapter

        // set all common fields
        binding.postedAt.text = TimeUtils.timeAgoShort(comment.createdOn)
        // An empty or missing avatar URL falls back to the bundled default avatar.
        if ( comment.author?.avatarUrl?.isNotEmpty() == true) {
            binding.commentUserAvatar.loadImageFromUrl(comment.author?.avatarUrl)
        } else {
            binding.commentUserAvatar.setImageResource(R.drawable.default_avatar)
        }

        binding.replyButton.setOnClickListener { view -> sendReply(comment, binding, view) }
    }

    /**
     * Also makes the toggle and its separator visible whenever it is called. It uses the singular
     * string when the count is exactly 1 and the plural otherwise, and sets the tag to match the
     * label.
     */
    private fun updateReplyToggleText(repliesCount: Int, isShowReply: Boolean) {
        binding.showReplyTV.visible()
        binding.replySeparator.visible()
        if (isShowReply) {
            binding.showReplyTV.tag = context.getString(R.string.tag_show_reply)
            binding.showReplyTV.text = if (repliesCount==1) String.format(context.getString(R.string.show_reply), repliesCount) else String.format(context.getString(R.string.show_replies), repliesCount)
        } else {
            binding.showReplyTV.tag = context.getString(R.string.tag_hide_reply)
            binding.showReplyTV.text = if (repliesCount==1) String.format(context.getString(R.string.hide_reply), repliesCount) else String.format(context.getString(R.string.hide_replies), repliesCount)
        }
    }

    private fun updateShowMoreButton() {
        // The remainder is the known total minus the replies already in the adapter, and the label
        // caps it at 4. With 10 total and 3 loaded, 7 remain and the label shows 4. With 8 loaded
        // it shows 2, and a single remaining reply uses the singular string.
        val remainingReplies = totalReplies - (replyAdapter?.itemCount ?: 0)

        if (remainingReplies > 0) {
            binding.showBelowReplyTV.visible()
            if(remainingReplies==1){
                binding.showBelowReplyTV.text =
                    String.format(context.getString(R.string.show_more_reply), remainingReplies)
            }
            else if(remainingReplies<4) {
                binding.showBelowReplyTV.text =
                    String.format(context.getString(R.string.show_more_replies), remainingReplies)
            }else{
                binding.showBelowReplyTV.text =
                    String.format(context.getString(R.string.show_more_replies), 4)
            }
        } else {
            binding.showBelowReplyTV.gone()
        }
    }

    fun addReplies(replies: List<Comment>, repliesOffset: String, isAddReply: Boolean) {
        // A locally added reply grows both counts by one, and clearing the adapter lets the
        // incoming list replace what was shown.
        if(isAddReply) {
            totalReplies++
            comment?.let { it.repliesCount++ }
            replyAdapter?.clearComments()
        }

        // This stored offset is what requestMoreReplies sends for the next page.
        comment?.repliesOffset = repliesOffset
        // refreshReplies runs before the replies are added, so its show-more count uses the old
        // item count; the call after addComments recomputes it with the new one.
        refreshReplies()
        replyAdapter?.addComments(replies)
        updateShowMoreButton()
    }

    private fun refreshReplies(){
        binding.commentRepliesRV.visible()
        binding.commentReplyActionView.visible()

        updateShowMoreButton()
        updateReplyToggleText(comment?.repliesCount ?: 0, isShowReply = false)
    }
}
