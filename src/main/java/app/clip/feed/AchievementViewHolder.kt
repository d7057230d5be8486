/*
 * Binds one achievement row, showing the user's avatar as a circle and the medal icon from its
 * URL, and reports row taps by layout position to an optional listener.
 */
package app.clip.feed

import app.base.BindingViewHolder
import app.binding.AchievementsItemBinding
import app.util.loadCircularImage
import app.util.loadImageFromUrl
import com.belsanix.ivory.core.model.data.user.Achievement

class AchievementViewHolder(binding: AchievementsItemBinding) : BindingViewHolder<AchievementsItemBinding>(binding) {

    /**
     * Read at tap time, so it can be set or swapped after construction; while it is null, taps do
     * nothing.
     */
    private var clickListener: OnItemClickListener?=null

    init {
        itemView.setOnClickListener {
            clickListener?.onItemClick(layoutPosition)
        }
    }

    fun setClickListener(clickListener: OnItemClickListener?) {
        this.clickListener = clickListener
    }

    fun bind(achievement: Achievement){
        binding.userAvatar.loadCircularImage(achievement.avatarUrl)
        binding.trophyImage.loadImageFromUrl(achievement.medalIconUrl)
    }

}
