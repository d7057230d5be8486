/*
 * Binds a QuestRewardData into a reward row, and the constructor's pageType decides its styling.
 * On the MY_REWARDS tab, inactive rewards are dimmed and lose their shadow, and the earned count
 * is shown in capitals. On any other tab the shadow and count views are hidden. A tap on the
 * streamer row calls onRewardClaim, and a tap on the rest of the row calls onRewardClick.
 */
package app.viewholders

import app.adapters.RewardAdapter
import app.base.BindingViewHolder
import app.binding.QuestRewardItemBinding
import app.util.TaskCenterTab
import app.util.loadImageFromUrl
import app.util.loadImageWithPlaceholder
import app.util.setGone
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.taskcenter.QuestRewardData

class RewardViewHolder(
    binding: QuestRewardItemBinding,
    val clickListener: RewardAdapter.RewardClickListener,
    val pageType: Int
) : BindingViewHolder<QuestRewardItemBinding>(binding) {
    fun bind(questRewardData: QuestRewardData) {
        with(binding) {
            streamerName.text = questRewardData.streamerDetails?.streamerName
            rewardTitle.text = questRewardData.name
            rewardTitle.isSelected = true
            // A null timesEarned shows "0". A value of 3 shows "3".
            rewardCount.text = questRewardData.timesEarned?.toString() ?: "0"
            rewardImage.loadImageFromUrl(questRewardData.icon)
            streamerImage.loadImageWithPlaceholder(questRewardData.streamerDetails?.streamerImage, null)
            streamerNameLayout.setVisibleOrGone(!questRewardData.streamerDetails?.streamerName.isNullOrEmpty())
            // pageType is fixed for each holder, so every bind of one holder takes the same
            // branch.
            if (pageType == TaskCenterTab.MY_REWARDS.value) {
                // isActive is nullable. Null and false both give 0.6 opacity, and only true gives
                // 1. The same rule applies to the three views below.
                streamerNameLayout.alpha = if (questRewardData.isActive == true) 1F else 0.6F
                rewardTitle.alpha = if (questRewardData.isActive == true) 1F else 0.6F
                rewardImage.alpha = if (questRewardData.isActive == true) 1F else 0.6F
                rewardCount.alpha = if (questRewardData.isActive == true) 1F else 0.6F
                // The shadow appears only for active rewards, matching the undimmed state.
                rewardShadow.setVisibleOrGone(questRewardData.isActive == true)
                rewardCount.setAllCaps(true)
            } else {
                // Only this else branch hides the count. The MY_REWARDS branch leaves it as laid
                // out.
                rewardShadow.setGone()
                rewardCount.setGone()
            }
            // The streamer row sends a claim rather than a detail click.
            streamerNameLayout.setOnClickListener {
                clickListener.onRewardClaim(questRewardData)
            }
            root.setOnClickListener {
                clickListener.onRewardClick(questRewardData)
            }
        }
    }
}
