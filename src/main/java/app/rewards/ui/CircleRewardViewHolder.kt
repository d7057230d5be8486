/*
 * Fills a circular reward item from a RewardSection. The image is loaded into a circular
 * background with a placeholder, and the redeem price is shown with its currency icon. A tap
 * anywhere on the item hands the section to RewardSectionListener.onSectionClicked. All of this
 * happens in bind, which does nothing for a null section, so the views keep what they last showed.
 */
package app.rewards.ui

import android.view.View
import app.adapters.RewardSectionAdapter
import app.base.BindingViewHolder
import app.binding.RewardsSectionTypeTwoBinding
import app.util.loadImageWithBackground
import app.util.setGone
import app.util.setVisible
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.showtimeapp.R

class CircleRewardViewHolder(binding: RewardsSectionTypeTwoBinding) :
    BindingViewHolder<RewardsSectionTypeTwoBinding>(binding) {
    private fun selectView() {
        binding.redeemPrice.isSelected = true
    }

    fun bind(
        data: RewardSection?, rewardsSectionListener: RewardSectionAdapter.RewardSectionListener
    ) {
        if (data != null) {
            binding.rewardImageContainer.loadImageWithBackground(
                data.image_url,
                binding.rewardImage,
                R.drawable.ic_rewards_bg_circle,
                R.drawable.ic_rewards_circle_image_ph
            )
            // A price of zero hides the whole amount row. A price of 250 shows "250" and makes the
            // row visible again, which matters if an earlier bind had hidden it.
            if (data.redeem_price == 0L) {
                binding.amountLayout.setGone()
            } else {
                binding.redeemPrice.text = "${data.redeem_price}"
                binding.amountLayout.setVisible()
            }

            binding.currencyIcon.setImageResource(data.redeemCurrencyType.iconRes)

            binding.root.setOnClickListener {
                onSectionClicked(rewardsSectionListener, data, it)
            }
            selectView()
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
