/*
 * Binds a reward tile with image, title, description, price and currency icon for a non-null
 * section. The click listener is set first and sends the section type's integer value plus the
 * section to RewardsListener.onSectionClick. The views are then filled and the three text views
 * are marked selected.
 */
package app.rewards.ui

import android.view.View
import app.adapters.RewardsAdapter2
import app.base.BindingViewHolder
import app.binding.RewardsSectionViewAllBinding
import app.util.loadImageWithBackground
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.showtimeapp.R
import section.SectionType

class RewardTileViewHolder(binding: RewardsSectionViewAllBinding) :
    BindingViewHolder<RewardsSectionViewAllBinding>(binding) {
    private fun selectViews() {
        binding.rewardAmount.isSelected = true
        binding.rewardDesc.isSelected = true
        binding.redeemPrice.isSelected = true
    }

    fun bind(
        sectionType: SectionType, data: RewardSection, rewardsListener: RewardsAdapter2.RewardsListener
    ) {
        // The listener captures this call's sectionType and data, so binding again replaces it
        // with the new pair.
        binding.root.setOnClickListener {
            onSectionItemClicked(rewardsListener, sectionType, data, it)
        }
        binding.rewardImage.loadImageWithBackground(
            data.image_url,
            binding.ivRewardImage,
            R.drawable.ic_ellipse,
            R.drawable.ic_reward_brand_url_rounded_corner_ph
        )
        binding.rewardAmount.text = data.reward_title
        binding.rewardDesc.text = "${data.description}"
        // There is no zero check here: the price is always written, so a price of 0 shows "0" and
        // nothing is hidden.
        binding.redeemPrice.text = "${data.redeem_price}"
        binding.ivCurrency.setImageResource(data.redeemCurrencyType.iconRes)
        selectViews()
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
