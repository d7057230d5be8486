/*
 * Binds a redeemable reward card whose call to action depends on the user's bundle status. The
 * image, title and description are always filled. AVAILABLE shows the tappable redeem button with
 * the upper-cased CTA text, the currency icon and the remaining count. LOCKED shows the disabled
 * locked button with the upper-cased locked label and the next availability in the count line.
 * Only the redeem button has a click listener, and it passes the section to onRewardClick.
 */
package app.rewards.ui

import android.view.View
import app.adapters.RewardsAdapter2
import app.base.BindingViewHolder
import app.binding.RewardsBannerViewAllBinding
import app.util.loadImageWithBackground
import app.util.setGone
import app.util.setVisible
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.showtimeapp.R
import rewards.BundleStatus
import java.util.Locale

class RedeemableRewardViewHolder(binding: RewardsBannerViewAllBinding) :
    BindingViewHolder<RewardsBannerViewAllBinding>(binding) {
    private fun selectViews() {
        binding.tvRedeemForLocked.isSelected = true
        binding.tvRedeemFor.isSelected = true
        binding.rewardAmount.isSelected = true
        binding.rewardDesc.isSelected = true
        binding.availableCount.isSelected = true
        binding.clRedeemCta.isSelected = true
    }

    fun bind(data: RewardSection, rewardsListener: RewardsAdapter2.RewardsListener) {
        binding.clRedeemCta.setOnClickListener {
            onRedeemClicked(rewardsListener, data, it)
        }
        binding.rewardImage.loadImageWithBackground(
            data.image_url,
            binding.ivRewardImage,
            R.drawable.ic_ellipse,
            R.drawable.ic_reward_brand_url_rounded_corner_ph
        )
        binding.rewardAmount.text = data.reward_title
        binding.rewardDesc.text = data.description
        // The locked button is disabled again on each bind, so the locked state does not take
        // taps.
        binding.clRedeemLockedCta.isEnabled = false

        // Statuses other than AVAILABLE and LOCKED fall through both branches. The button
        // visibility, labels and count text then stay as they were before this bind.
        if (data.userBundleStatus == BundleStatus.AVAILABLE) {
            binding.clRedeemCta.setVisible()
            binding.clRedeemLockedCta.setGone()
            binding.tvRedeemFor.text = "${data.cta_string}".uppercase(Locale.getDefault())
            binding.ivRedeemCurrency.setImageResource(data.redeemCurrencyType.iconRes)
            binding.availableCount.text = String.format(
                context.getString(R.string.rewards_available, data.count)
            )
        } else if (data.userBundleStatus == BundleStatus.LOCKED) {
            binding.clRedeemLockedCta.setVisible()
            binding.clRedeemCta.setGone()
            binding.tvRedeemForLocked.text =
                context.getString(R.string.locked_for_you).uppercase(Locale.getDefault())
            binding.ivRedeemCurrencyLocked.setImageResource(data.redeemCurrencyType.iconRes)
            binding.ivRedeemCurrencyLocked.setGone()
            // The same rewards_available string is reused here, filled with next_available_at
            // instead of count.
            binding.availableCount.text = String.format(
                context.getString(R.string.rewards_available, data.next_available_at)
            )
        }
        selectViews()
    }

    companion object {
        private fun onRedeemClicked(rewardsListener: RewardsAdapter2.RewardsListener, data: RewardSection, view: View) {
            rewardsListener.onRewardClick(data)
        }
    }



}
