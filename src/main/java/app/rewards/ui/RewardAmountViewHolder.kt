package app.rewards.ui

import android.view.View
import adapters.RewardsListAdapter
import app.base.BindingViewHolder
import app.binding.RewardItemBinding
import util.loadBackgroundImage
import util.setGone
import util.setVisible
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.showtimeapp.R
import enums.SectionType

class RewardAmountViewHolder(binding: RewardItemBinding) :
    BindingViewHolder<RewardItemBinding>(binding) {
    private fun selectView() {
        binding.redeemPrice.isSelected = true
    }

    fun bind(
        sectionType: SectionType, data: RewardSection, rewardsListener: RewardsListAdapter.RewardsListener
    ) {
        binding.rewardImage.loadBackgroundImage(
            data.image_url,
            binding.ivrewardImage,
            R.drawable.ic_rewards_bg_circle,
            R.drawable.ic_rewards_circle_image_ph
        )
        // Zero hides the amount row and skips the icon and selection update. A nonzero price makes
        // the row visible first, then fills it.
        if (data.redeem_price == 0L) {
            binding.rlAmount.setGone()
        } else {
            binding.rlAmount.setVisible()
            binding.redeemPrice.text = "${data.redeem_price}"
            binding.ivCurrency.setImageResource(data.redeemCurrencyType.iconRes)
            selectView()
        }

        // Set in both branches, so zero-price rewards stay tappable.
        binding.root.setOnClickListener {
            onSectionItemClicked(rewardsListener, sectionType, data, it)
        }
    }

    companion object {
        private fun onSectionItemClicked(
            rewardsListener: RewardsListAdapter.RewardsListener,
            sectionType: SectionType,
            data: RewardSection,
            view: View
        ) {
            rewardsListener.onSectionClick(sectionType.value, data)
        }
    }

}
