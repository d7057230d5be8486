/*
 * Holds a list of comment replies for a RecyclerView. Single comments are prepended to the top
 * while loaded pages are appended to the end, each with a matching insert notification so only the
 * changed rows animate.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ReplyItemBinding
import app.clip.feed.CommentViewHolder3
import app.listeners.CommentActionListener
import com.belsanix.ivory.core.model.data.comment.Comment
import com.showtimeapp.R

class CommentAdapter(private val listener: CommentActionListener?, private val parentCommentUid: String?) :
    RecyclerView.Adapter<CommentViewHolder3>() {

    private val comments = ArrayList<Comment>()

    override fun getItemCount(): Int {
        return comments.size
    }

    fun addComment(comment: Comment) {
        // The newest comment goes first, shifting the existing rows down by one.
        comments.add(0, comment)
        notifyItemInserted(0)
    }

    fun clearComments() {
        comments.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CommentViewHolder3, position: Int) {
        val comment = comments[holder.layoutPosition]
        holder.bind(comment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder3 {
        val binding = ReplyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CommentViewHolder3(binding, listener, true)
    }

    override fun onViewRecycled(holder: CommentViewHolder3) {
        super.onViewRecycled(holder)
        // Resets the avatar so a reused row doesn't briefly show the previous comment's user
        // picture.
        holder.binding.commentUserAvatar.setImageResource(R.drawable.default_avatar)
    }

    fun addComments(newComments: List<Comment>) {
        // The old size is the first new position: with 5 comments and 3 added, rows 5 to 7 are
        // reported as inserted.
        val pos = comments.size
        comments.addAll(newComments)
        notifyItemRangeInserted(pos, newComments.size)
    }
}
