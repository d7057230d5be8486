/*
 * Binds a compact reward item with a circular image and, when the reward has a price, the price
 * and its currency icon. A tap on the item sends the section type's integer value and the section
 * to RewardsListener.onSectionClick, so the type given to bind travels with every click.
 */
package app.rewards.ui

import android.view.View
import app.adapters.RewardsAdapter2
import app.base.BindingViewHolder
import app.binding.RewardItemBinding
import app.util.loadImageWithBackground
import app.util.setGone
import app.util.setVisible
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.showtimeapp.R
import section.SectionType

class RewardAmountViewHolder(binding: RewardItemBinding) :
    BindingViewHolder<RewardItemBinding>(binding) {
    private fun selectView() {
        binding.redeemPrice.isSelected = true
    }

    fun bind(
        sectionType: SectionType, data: RewardSection, rewardsListener: RewardsAdapter2.RewardsListener
    ) {
        binding.rewardImage.loadImageWithBackground(
            data.image_url,
            binding.ivRewardImage,
            R.drawable.ic_rewards_bg_circle,
            R.drawable.ic_rewards_circle_image_ph
        )
        // A price of 0 hides only the amount row and leaves the currency icon and selected state
        // untouched. A price of 120 shows "120", sets the icon and selects the price text.
        if (data.redeem_price == 0L) {
            binding.rlAmount.setGone()
        } else {
            binding.rlAmount.setVisible()
            binding.redeemPrice.text = "${data.redeem_price}"
            binding.ivCurrency.setImageResource(data.redeemCurrencyType.iconRes)
            selectView()
        }

        binding.root.setOnClickListener {
            onSectionItemClicked(rewardsListener, sectionType, data, it)
        }
    }

    companion object {
        private fun onSectionItemClicked(
            rewardsListener: RewardsAdapter2.RewardsListener,
            sectionType: SectionType,
            data: RewardSection,
            view: View
        ) {
            rewardsListener.onSectionClick(sectionType.value, data)
        }
    }

}
