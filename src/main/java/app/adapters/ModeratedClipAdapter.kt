/*
 * Shows moderated clips for review in a RecyclerView. setClips replaces the whole list, and a null
 * list counts as empty. Each bound clip receives the current actionInterface. An optional
 * EndOfListCallback is called when either of the last two positions is bound.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProfileClipFeedBinding
import app.callback.ModerationListener
import app.clips.review.ClipReviewViewHolder
import app.listeners.EndOfListCallback
import com.belsanix.ivory.core.model.data.clips.ModeratedResult

class ModeratedClipAdapter(
    private var clipsList: List<ModeratedResult>? = null,
    var actionInterface: ModerationListener? = null
) :
    RecyclerView.Adapter<ClipReviewViewHolder>() {
    private var endCallback: EndOfListCallback?= null
    private var isUploading = false
    override fun getItemCount(): Int {
        return clipsList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ClipReviewViewHolder, position: Int) {
        val clip = clipsList?.get(position)
        clip?.let {
            // actionInterface is read at bind time, so a listener assigned later applies only to
            // rows bound after that.
            holder.bindClip(clip,actionInterface)
        }
        // With 10 clips the limit is 7, so positions 8 and 9 trigger the callback. With 1 clip the
        // limit is -2, so position 0 triggers it.
        if(position > (((clipsList?.size ?: 0) - 3))) {
            endCallback?.onEndOfList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipReviewViewHolder {
        val binding = ProfileClipFeedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ClipReviewViewHolder(binding)
    }

    fun setEndCallback(endCallback: EndOfListCallback) {
        this.endCallback = endCallback
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setClips(newClipList: List<ModeratedResult>) {
        clipsList = newClipList as MutableList<ModeratedResult>
        // No diff is made, so every row is bound again after a replacement.
        notifyDataSetChanged()
    }

    fun setUploading(isUploading: Boolean){
        this.isUploading = isUploading
    }
}
