/*
 * Shows one Quest as a card: name, streamer name and image, quest icon, progress, and a live ring
 * while the streamer is live. A tap on the streamer row goes to onQuestDetailClick, and a tap
 * anywhere else on the card goes to onQuestClick.
 */
package app.viewholders

import app.adapters.QuestAdapter2
import app.base.BindingViewHolder
import app.binding.ItemQuestBinding
import app.util.loadImageFromUrl
import app.util.loadImageWithPlaceholder
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.taskcenter.Quest
import com.showtimeapp.R

class QuestCardViewHolder(
    binding: ItemQuestBinding,
    private val clickListener: QuestAdapter2.QuestClickListener
) : BindingViewHolder<ItemQuestBinding>(binding) {
    fun bind(quest: Quest) {
        with(binding) {
            badgeTitle.text = quest.questName
            // TextView marquee scrolling only runs while the view is selected, so this is set
            // again on every bind.
            badgeTitle.isSelected = true
            streamerName.text = quest.streamerDetails?.streamerName
            badgeImage.loadImageFromUrl(quest.questIcon)
            progressBar.progress = quest.questProgress
            streamerImage.loadImageWithPlaceholder(quest.streamerDetails?.streamerImage, null)
            // isStreamerLive is nullable, so null counts as not live. Resource 0 clears a ring
            // left over from a recycled binding.
            streamerImage.setBackgroundResource(if (quest.isStreamerLive == true) R.drawable.bg_live_ring_1dp else 0)
            // The row is hidden when the name is null or empty, which also covers a missing
            // streamerDetails.
            streamerNameLayout.setVisibleOrGone(!quest.streamerDetails?.streamerName.isNullOrEmpty())
            // Listeners are set again on every bind so that they capture the current quest and not
            // the one from a recycled binding.
            streamerNameLayout.setOnClickListener {
                clickListener.onQuestDetailClick(quest)
            }
            root.setOnClickListener {
                clickListener.onQuestClick(quest)
            }
        }
    }
}
