/*
 * Lists chat moderators, marking the current user's row and showing a live indicator for each
 * moderator whose user id is a key in the live map. The list is changed in place by clear and
 * appendModerators. The live map is replaced as a whole by appendModerators or updateLiveMods, and
 * each of these rebinds the existing rows so the indicators stay in step.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.LiveModeratorItemBinding
import app.util.AlitaLogger
import app.util.getUser
import app.util.loadImageFromUrl
import app.util.setGone
import app.util.setVisible
import com.belsanix.ivory.core.model.data.chatModerator.Moderators

class ModeratorsAdapter(private var moderators: ArrayList<Moderators>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the keys are read; a moderator counts as live when its moderator_user_id is present.
     */
    private var liveModsMap: HashMap<String, Moderators> = HashMap()

    fun clear() {
        // Empties the same list object that was passed to the constructor, since the adapter holds
        // that reference.
        moderators.clear()
        notifyDataSetChanged()
    }

    fun appendModerators(list: List<Moderators>, mapLiveMods: HashMap<String, Moderators>) {
        liveModsMap = mapLiveMods
        val oldSize = moderators.size
        moderators.addAll(list)
        // Existing rows are rebound so they pick up the new live map, then the appended rows are
        // announced: with 5 old and 3 new entries, positions 0-4 change and 5-7 are inserted.
        notifyItemRangeChanged(0, oldSize)
        notifyItemRangeInserted(oldSize, list.size)
    }

    fun updateLiveMods(mapLiveMods: HashMap<String, Moderators>) {
        liveModsMap = mapLiveMods
        notifyItemRangeChanged(0, moderators.size)
    }

    override fun getItemCount(): Int {
        return moderators.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ModeratorViewHolder -> {
                val moderator = moderators[holder.bindingAdapterPosition]
                holder.bindViewModel(moderator)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LiveModeratorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ModeratorViewHolder(
            binding
        )
    }

    inner class ModeratorViewHolder(binding: LiveModeratorItemBinding): BindingViewHolder<LiveModeratorItemBinding>(binding) {

        fun bindViewModel(data: Moderators) {
            data.avatar_url?.let {
                binding.ivAvatar.loadImageFromUrl(it)
            }
            binding.tvName.text = data.moderator_user_name
            if (data.moderator_user_id == getUser()?.uid) {
                binding.tvYou.setVisible()
            }
            else {
                binding.tvYou.setGone()
            }

            AlitaLogger.logDebug("mapOfLiveMods", liveModsMap.toString())
            if (liveModsMap.containsKey(data.moderator_user_id)) {
                binding.ivLiveIndicator.setVisible()
            }
            else {
                binding.ivLiveIndicator.setGone()
            }
        }

    }

}
