/*
 * Fills an ItemPlayerQuestBinding row from a Quest: title, short description, streamer name and
 * image, icon and progress. The whole row has a single click target, onQuestClick. No live ring is
 * drawn and there is no separate streamer click.
 */
package app.viewholders

import app.adapters.QuestAdapter
import app.base.BindingViewHolder
import app.binding.ItemPlayerQuestBinding
import app.util.loadImageFromUrl
import app.util.loadImageWithPlaceholder
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.taskcenter.Quest

class QuestViewHolder(
    binding: ItemPlayerQuestBinding,
    private val clickListener: QuestAdapter.QuestClickListener
) : BindingViewHolder<ItemPlayerQuestBinding>(binding) {
    fun bind(quest: Quest) {
        with(binding) {
            badgeTitle.text = quest.questName
            // Selection lets a marquee TextView scroll a long title. The same is done for the
            // description below.
            badgeTitle.isSelected = true

            badgeDesc.text = quest.questSmallDescription
            badgeDesc.isSelected = true

            streamerName.text = quest.streamerDetails?.streamerName
            progressBar.progress = quest.questProgress
            badgeImage.loadImageFromUrl(quest.questIcon)
            streamerImage.loadImageWithPlaceholder(quest.streamerDetails?.streamerImage, null)
            // A null streamerDetails or an empty name hides the streamer row.
            streamerNameLayout.setVisibleOrGone(!quest.streamerDetails?.streamerName.isNullOrEmpty())
            // The listener is set on each bind so that a recycled row reports its current quest.
            root.setOnClickListener {
                clickListener.onQuestClick(quest)
            }
        }
    }
}
