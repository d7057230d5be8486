/*
 * Shows conversations through a ListAdapter, which diffs each submitted list with
 * ConversationDiffCallback. Clicks are handled inside ConversationViewHolder through the given
 * listener, and the end-of-list callback asks for more data when the last row is bound.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.DirectMessageItemBinding
import app.diff.ConversationDiffCallback
import app.dm.ui.ConversationViewHolder
import app.listeners.EndOfListCallback
import com.belsanix.ivory.core.model.data.dm.Conversation

class ConversationAdapter (private val clickListener: ConversationClickListener, private val endListCallback: EndOfListCallback): ListAdapter<Conversation, ConversationViewHolder>(ConversationDiffCallback) {
    interface ConversationClickListener{
        fun onConversationClick(conversation: Conversation)
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        val conversation = getItem(holder.layoutPosition)
        holder.bindConversation(conversation)

        // Only the last position passes this test. With 20 items, only position 19 does (19 > 18),
        // and it passes on every bind of that row.
        if(holder.layoutPosition > itemCount-2)
            endListCallback.onEndOfList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        val binding = DirectMessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ConversationViewHolder(binding, clickListener)
    }
}
