/*
 * Binds one reward feed as a titled horizontal list. Each bind builds a new RewardSectionAdapter
 * over the feed's results and sets it on the recycler view. Item taps go through SectionListener
 * to onRewardItemAction. View more taps go to onSectionAction with the section type, the id as
 * text and the title.
 */
package app.rewards.ui

import android.view.View
import app.adapters.RewardSectionAdapter
import app.adapters.RewardsAdapter
import app.base.BindingViewHolder
import app.binding.RewardsSectionItemBinding
import com.belsanix.ivory.core.model.data.rewardsv2.RewardFeed
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection

class FeedListViewHolder(binding: RewardsSectionItemBinding) :
    BindingViewHolder<RewardsSectionItemBinding>(binding) {
    /**
     * Adapts the section click callback to the UI listener by adding the integer section type
     * fixed at construction, so every item in one list reports the same type.
     */
    class SectionListener(
        private val rewardsUIListener: RewardsAdapter.RewardsUIListener, private val sectionType: Int
    ) : RewardSectionAdapter.RewardSectionListener {
        override fun onSectionClicked(item: RewardSection) {
            rewardsUIListener.onRewardItemAction(sectionType, item)
        }
    }

    fun bind(data: RewardFeed, rewardsUIListener: RewardsAdapter.RewardsUIListener) {
        binding.sectionTitle.text = data.title
        val sectionType = data.sectionType.value
        val rewardsAdapter =
            RewardSectionAdapter(sectionType, data.results, SectionListener(rewardsUIListener, sectionType))

        // rewards view
        binding.horizontalRecyclerView.adapter = rewardsAdapter

        binding.viewMore.setOnClickListener {
            onFeedClicked(rewardsUIListener, data, it)
        }
    }

    companion object {
        private fun onFeedClicked(
            rewardsUIListener: RewardsAdapter.RewardsUIListener, data: RewardFeed, view: View
        ) {
            rewardsUIListener.onSectionAction(data.sectionType, "${data.section_id}", data.title)
        }
    }

}
