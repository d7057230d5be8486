/*
 * Shows reward banners as a carousel. With three or more sections the adapter reports an
 * effectively endless count and wraps each position back into the list, so scrolling can continue
 * in one direction. Each banner's look depends on its bundle status: available bundles show a
 * redeem button and locked ones a locked button. Only a redeem tap on an enabled container reaches
 * the listener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.RewardBannerBinding
import rewards.BundleStatus
import app.util.gone
import app.util.loadImageWithPlaceholder
import app.util.visible
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.showtimeapp.R
import java.util.Locale

class RewardSectionAdapter2(
    private val banners: List<RewardSection>,
    val listener: OnRewardSectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // Two or fewer banners are shown once each, and for more the count is Int.MAX_VALUE. An
        // empty list gives zero items, so onBindViewHolder never reaches the modulo with a size of
        // zero.
        return if(banners.size <=2) banners.size else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RewardSectionViewHolder) {
            // For example, with three banners position 7 binds banners[1] and stores "1" as the
            // root view's tag.
            val actualPosition = position % banners.size
            holder.binding.root.tag = actualPosition.toString()
            holder.bind(banners[actualPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RewardBannerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return RewardSectionViewHolder(binding)
    }

    private inner class RewardSectionViewHolder(binding: RewardBannerBinding) :
        BindingViewHolder<RewardBannerBinding>(binding) {

        /**
         * Statuses other than AVAILABLE and LOCKED set only the image, texts and marquee. Button
         * visibility and click listeners stay as a previously bound banner left them.
         */
        fun bind(data: RewardSection) {
            binding.rewardBannerBg.loadImageWithPlaceholder(
                data.reward_bg_img_url, R.drawable.rewards_banner_ph
            )


            startMarquee()
            binding.rewardAmount.text = data.reward_title
            binding.rewardDesc.text = data.description
            // The locked button is disabled for every status, before either branch below runs.
            binding.clRedeemLockedCta.isEnabled = false
            if (data.userBundleStatus == BundleStatus.AVAILABLE) {
                binding.clRedeemCta.visible()
                binding.clRedeemLockedCta.gone()
                // The CTA string is upper-cased with the default locale, and the available count
                // comes from the rewards_available string filled with the bundle count.
                binding.tvRedeemFor.text =
                    data.cta_string.toString().uppercase(Locale.getDefault())
                binding.ivRedeemCurrency.setImageResource(data.redeemCurrencyType.iconRes)
                binding.availableCount.text = String.format(
                    binding.root.context.getString(R.string.rewards_available, data.count)
                )
                binding.clRedeemCta.setOnClickListener { this@RewardSectionViewHolder.onRedeemClick(it, data) }
                binding.clRedeemLockedCta.setOnClickListener { this@RewardSectionViewHolder.onRedeemLockedClicked(it) }
            } else if (data.userBundleStatus == BundleStatus.LOCKED) {
                binding.clRedeemLockedCta.visible()
                binding.clRedeemCta.gone()
                binding.tvRedeemForLocked.text =
                    binding.root.context.getString(R.string.locked_for_you)
                        .uppercase(Locale.getDefault())
                binding.ivRedeemCurrencyLocked.setImageResource(data.redeemCurrencyType.iconRes)
                binding.ivRedeemCurrencyLocked.gone()
                // For locked bundles the same rewards_available string is filled with
                // next_available_at instead of the count.
                binding.availableCount.text = String.format(
                    binding.root.context.getString(R.string.rewards_available, data.next_available_at)
                )
                binding.clRedeemCta.setOnClickListener { this@RewardSectionViewHolder.onLockedCardClicked(it) }
                binding.clRedeemLockedCta.setOnClickListener { this@RewardSectionViewHolder.onLockedButtonClicked(it) }
            }
        }


        private fun onRedeemClick(view: View, data: RewardSection) {
            // Clicks are forwarded only while the container view is enabled.
            if (binding.container.isEnabled) {
                listener.onBannerClicked(data)
            }
        }

        private fun onRedeemLockedClicked(view: View) {
        }
         private fun onLockedCardClicked(view: View) {
        }

        private fun onLockedButtonClicked(view: View) {

        }


        /**
         * Selecting these text views lets any that use marquee ellipsizing scroll their text.
         */
        fun startMarquee() {
            binding.rewardAmount.isSelected = true
            binding.rewardDesc.isSelected = true
            binding.availableCount.isSelected = true
            binding.tvRedeemForLocked.isSelected = true
            binding.tvRedeemFor.isSelected = true
            binding.tvRedeemFor.isSelected = true
        }

    }

    interface OnRewardSectionListener {
        fun onBannerClicked(item: RewardSection)
    }
}
