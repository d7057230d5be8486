package app.rewards.ui

import android.view.View
import app.adapters.RewardSectionAdapter
import app.base.BindingViewHolder
import app.binding.RewardsSectionTypeTwoBinding
import util.loadBackgroundImage
import util.setGone
import util.setVisible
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
        // A null section binds nothing; the previous item's image, price and listener remain.
        if (data != null) {
            binding.rewardImage.loadBackgroundImage(
                data.image_url,
                binding.ivRewardImage,
                R.drawable.ic_rewards_bg_circle,
                R.drawable.ic_rewards_circle_image_ph
            )
            // A zero price hides the whole amount row. The price text is written only for nonzero
            // prices, so a hidden row can still hold an older value.
            if (data.redeem_price == 0L) {
                binding.rlAmount.setGone()
            } else {
                binding.redeemPrice.text = "${data.redeem_price}"
                binding.rlAmount.setVisible()
            }

            // Set in both cases, even when the amount row is hidden.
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
