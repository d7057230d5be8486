/*
 * Binds a fixed list of comments into CommentViewHolder2 rows built from LayoutItemCommentBinding.
 * Each row gets the fragment as its action listener, but only when the fragment implements
 * CommentActionListener. Binding the row four from the end asks the end-of-list callback for more.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clip.feed.CommentViewHolder2
import app.listeners.CommentActionListener
import app.listeners.EndOfListCallback
import app.home2.CommentFragment
import com.belsanix.ivory.core.model.data.comment.Comment
import com.showtimeapp.R
import app.binding.LayoutItemCommentBinding

class CommentAdapter2(
    commentFragment: CommentFragment,
    private val comments: List<Comment>,
) : RecyclerView.Adapter<CommentViewHolder2>() {
    /**
     * Null if the fragment does not implement the interface, and every holder then receives null.
     */
    private val commentListener: CommentActionListener? = commentFragment as? CommentActionListener
    override fun getItemCount(): Int {
        return comments.size
    }

    private var listEndCallback: EndOfListCallback? = null

    fun getListEndCallback(): EndOfListCallback? {
        return listEndCallback
    }

    override fun onBindViewHolder(holder: CommentViewHolder2, position: Int) {

        holder.bindComment(
            comments[holder.layoutPosition]
        )
        // Fires only on an exact match. With 10 comments, only binding position 6 fires it. With
        // fewer than 4 comments, itemCount - 4 is negative and it never fires.
        if (holder.layoutPosition == itemCount - 4) {
            this.listEndCallback?.onEndOfList()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommentViewHolder2 {
        val itemBinding = LayoutItemCommentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CommentViewHolder2(
            itemBinding, commentListener
        )

    }

    override fun onViewRecycled(holder: CommentViewHolder2) {
        super.onViewRecycled(holder)
        // Resets the avatar so a reused row does not keep the previous comment's image.
        holder.binding.commentUserAvatar.setImageResource(R.drawable.default_avatar)
    }

    fun setListEndCallback(listEndCallback: EndOfListCallback) {
        this.listEndCallback = listEndCallback
    }
}
