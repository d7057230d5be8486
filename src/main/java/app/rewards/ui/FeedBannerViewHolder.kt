/*
 * Binds one reward feed as a banner block: the title and description go into text views, and the
 * feed's results go to the banner view. Two paths lead back to RewardsUIListener. Tapping a banner
 * item calls onRewardSectionClicked with that section through BannerListener. Tapping view more
 * calls onSectionAction for the whole feed.
 */
package app.rewards.ui

import android.view.View
import app.adapters.RewardsAdapter
import app.base.BindingViewHolder
import app.binding.LayoutCategoryBannerBinding
import com.belsanix.ivory.core.model.data.rewardsv2.RewardFeed
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.belsanix.ivory.view.customviews.AlitaRewardsBannerView

class FeedBannerViewHolder(binding: LayoutCategoryBannerBinding) :
    BindingViewHolder<LayoutCategoryBannerBinding>(binding) {
    class BannerListener(private val rewardsUIListener: RewardsAdapter.RewardsUIListener) :
        AlitaRewardsBannerView.RewardsBannerListener {
        override fun onRewardClicked(item: RewardSection) {
            rewardsUIListener.onRewardSectionClicked(item)
        }
    }

    fun bind(data: RewardFeed, rewardsUIListener: RewardsAdapter.RewardsUIListener) {
        binding.sectionTitle.text = data.title

        binding.description.text = data.description

        binding.viewMore.setOnClickListener {
            onFeedClicked(rewardsUIListener, data, it)
        }

        // rewards view
        binding.rewardsBanner.setBanners(data.results)
        binding.rewardsBanner.rewardsBannerListener = BannerListener(rewardsUIListener)
    }

    companion object {
        private fun onFeedClicked(
            rewardsUIListener: RewardsAdapter.RewardsUIListener, data: RewardFeed, view: View
        ) {
            // The section id is passed as text, so an id of 42 arrives as "42", together with the
            // feed's section type and title.
            rewardsUIListener.onSectionAction(data.sectionType, "${data.section_id}", data.title)
        }
    }

}
