/*
 * Binds one reply row in a comment list. bind records the comment and its reply count, then
 * populate fills the username, text, relative time and avatar, and wires a long press that reports
 * the comment through the optional listener.
 */
package app.clip.feed

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import app.base.BindingViewHolder
import app.binding.ReplyItemBinding
import app.listeners.CommentActionListener
import app.util.TimeUtils
import app.util.getColorRes
import app.util.getUser
import app.util.loadCircularImage
import app.util.setGone

import com.belsanix.ivory.core.model.data.comment.Comment
import com.showtimeapp.R

import androidx.core.content.ContextCompat

class CommentViewHolder3(
    binding: ReplyItemBinding,
    val commentActionCallback: CommentActionListener?,
    val isReply: Boolean
):  BindingViewHolder<ReplyItemBinding>(binding){

    private var repliesCount:Int = 0

    private var currentComment: Comment? =null

    /**
     * Call this for each recycled row. It overwrites both stored fields before populate redraws
     * every view, so nothing from the previous comment stays on screen.
     */
    fun bind(comment: Comment){
        repliesCount = comment.repliesCount
        currentComment = comment
        populate(binding, comment)
    }

    @SuppressLint("SetTextI18n")
    fun populate(binding: ReplyItemBinding, comment: Comment){
        // The listener is replaced on every bind, so a long press always reports the comment now
        // shown. Returning true marks the gesture as handled.
        binding.longPressLayout.setOnLongClickListener {
            // A missing author gives an empty UID. When no listener was passed, nothing happens.
            commentActionCallback?.onCommentReported(comment.parentCommentId!!, comment.author?.authorUID ?: "", comment.uid)
            true
        }

        val primaryTextColor = context.getColorRes(R.color.text_primary)
        val secondaryTextColor = context.getColorRes(R.color.text_secondary)
        val fullText = comment.commentValue ?:""
        val spannableText = SpannableString(fullText)
        // One span from 0 to the text length gives every character the primary colour. An empty
        // comment yields a span over zero characters.
        spannableText.setSpan(
            ForegroundColorSpan(primaryTextColor),
            0,
            spannableText.length,
            0
        )

        // The label is "You" only when a signed-in user exists and its uid equals the author UID.
        // Otherwise it is the author's username, or an empty string.
        val username = if (getUser()?.uid?.let { it == comment.author?.authorUID } == true) "You" else (comment.author?.username ?: "")
        binding.usernameText.text = username
        binding.usernameText.setTextColor(ContextCompat.getColor(context,
            if(username == "You"){
                R.color.self_username_color
            } else{
                R.color.comments_username_color
            }
        ))
        binding.commentText.text = spannableText

        // Hidden on every bind, whatever isReply or the reply count is.
        binding.commentsBadge.setGone()

        binding.postedAtText.text = TimeUtils.timeAgoShort(comment.createdOn)

        // isNullOrEmpty covers a missing author as well as a null or empty URL; all of these get
        // the bundled default avatar.
        if (comment.author?.avatarUrl.isNullOrEmpty()) {
            binding.commentUserAvatar.setImageResource(R.drawable.default_avatar)
        } else{
            binding.commentUserAvatar.loadCircularImage(comment.author?.avatarUrl)
        }

    }
}
