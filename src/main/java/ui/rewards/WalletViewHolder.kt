/*
 * Fills the rewards header with the user's gold balance and forwards taps on the earn-gold area to
 * the rewards listener.
 */
package ui.rewards

import app.adapters.RewardsAdapter
import app.base.BindingViewHolder
import app.binding.RewardsHeaderBinding
import app.util.AppServices
import app.util.formatLong

class WalletViewHolder(binding: RewardsHeaderBinding) :
    BindingViewHolder<RewardsHeaderBinding>(binding) {

    fun bindListener(rewardsUIListener: RewardsAdapter.RewardsUIListener) {
        // If the wallet, self wallet or gold is missing, the text falls back to "0".
        val gold = AppServices.getWallet()?.selfWallet?.gold?.formatLong() ?: "0"
        binding.goldValue.text = gold
        binding.earnGoldLayout.setOnClickListener {
            rewardsUIListener.onRewardsRulesClicked()
        }
    }
}
