/*
 * Binds a reward card inside a section list: a brand image on an ellipse background, the reward
 * title, price, description and currency icon. A tap on the card passes the section to
 * RewardSectionListener.onSectionClicked. A null section leaves every view and the click listener
 * as they were.
 */
package app.rewards.ui

import android.view.View
import app.adapters.RewardSectionAdapter
import app.base.BindingViewHolder
import app.binding.ItemRewardsSectionTypeOneBinding
import app.util.loadImageWithBackground
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.showtimeapp.R

class RewardCardViewHolder(binding: ItemRewardsSectionTypeOneBinding) :
    BindingViewHolder<ItemRewardsSectionTypeOneBinding>(binding) {

    private fun selectViews() {
        binding.rewardDesc.isSelected = true
        binding.rewardAmount.isSelected = true
        binding.redeemPrice.isSelected = true
    }

    fun bind(
        data: RewardSection?, rewardsSectionListener: RewardSectionAdapter.RewardSectionListener
    ) {
        if (data != null) {
            binding.rewardImage.loadImageWithBackground(
                data.image_url,
                binding.ivRewardImage,
                R.drawable.ic_ellipse,
                R.drawable.ic_reward_brand_url_rounded_corner_ph
            )
            binding.rewardAmount.text = data.reward_title
            // Unlike the circular and amount items, this card shows the price even when it is
            // zero, so a price of 0 reads "0".
            binding.redeemPrice.text = "${data.redeem_price}"
            binding.rewardDesc.text = "${data.description}"
            binding.ivCurrency.setImageResource(data.redeemCurrencyType.iconRes)


            binding.root.setOnClickListener {
                onSectionClicked(rewardsSectionListener, data, it)
            }

            // The selected state is set only after the texts are filled, on the three text views
            // that carry reward content.
            selectViews()
        }
    }

    companion object {
        private fun onSectionClicked(
            rewardsSectionListener: RewardSectionAdapter.RewardSectionListener, section: RewardSection, view: View
        ) {
            rewardsSectionListener.onSectionClicked(section)
        }
    }
}
