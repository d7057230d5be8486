/*
 * Lists comments in a RecyclerView, with each row built as a CommentViewHolder that shares one
 * action listener. An optional EndOfListCallback, set after construction, is called when the row
 * four places from the end is bound. Recycled rows get their avatar reset to a default image.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LayoutItemCommentBottomSheetBinding
import app.clip.feed.CommentViewHolder
import app.listeners.CommentActionListener
import app.listeners.EndOfListCallback
import com.belsanix.ivory.core.model.data.comment.Comment
import com.showtimeapp.R

class CommentAdapter3(private val listener: CommentActionListener, private val comments: List<Comment>) : RecyclerView.Adapter<CommentViewHolder>() {
    private var listEndCallback: EndOfListCallback? = null
    /**
     * Holds the most recently created holder, which need not be the one on screen.
     */
    var currentHolder: CommentViewHolder?=null
    override fun getItemCount(): Int = comments.size

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment = comments[holder.layoutPosition]
        holder.bind(comment)
        // With 10 comments this fires when position 6 is bound. With fewer than 4 comments it
        // never fires. It fires again each time that row is bound again.
        if(holder.layoutPosition==itemCount-4)
            listEndCallback?.onEndOfList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding = LayoutItemCommentBottomSheetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val vh= CommentViewHolder(binding, listener)
        currentHolder=vh
        return vh
    }

    override fun onViewRecycled(holder: CommentViewHolder) {
        super.onViewRecycled(holder)
        // Resets the avatar so a reused row starts from the default image before its next bind.
        holder.binding.commentUserAvatar.setImageResource(R.drawable.default_avatar)
    }

    fun setListEndCallback(listEndCallback: EndOfListCallback) {
        this.listEndCallback = listEndCallback
    }
}
