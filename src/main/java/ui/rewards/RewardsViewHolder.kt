/*
 * Connects the two call-to-action buttons of the history-and-rules row to the rewards listener,
 * each button firing a different callback.
 */
package ui.rewards

import app.adapters.RewardsAdapter
import app.base.BindingViewHolder
import app.binding.HistoryRulesBinding

class RewardsViewHolder(binding: HistoryRulesBinding) :
    BindingViewHolder<HistoryRulesBinding>(binding) {

    fun bindListeners(rewardsUIListener: RewardsAdapter.RewardsUIListener) {
        binding.historyCta.setOnClickListener {
            rewardsUIListener.onRewardsInfoClicked()
        }

        binding.rulesCta.setOnClickListener {
            rewardsUIListener.onRewardsHistoryClicked()
        }
    }
}
