/*
 * Lists reward redemption history rows, each showing the transaction status text and colour, the
 * reward image, title, description and creation date. Row taps go to the listener together with
 * the entry's description. Binding either of the last two positions calls onEndReached so the
 * caller can fetch more.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.RewardsHistoryItemBinding
import app.util.getColorRes
import app.util.loadImageWithBackground
import com.belsanix.ivory.core.model.data.rewardsv2.RewardsHistory
import com.showtimeapp.R

class RewardsHistoryAdapter(
    private val historyList: List<RewardsHistory>,
    val listener: OnRewardsHistoryListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return historyList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RewardsHistoryViewHolder) {
            // The entry is read by the holder's layout position, not the position argument.
            holder.bind(historyList[holder.layoutPosition])
        }
        // With 10 items this passes for positions 8 and 9, and it fires on every bind of those
        // rows.
        if (holder.layoutPosition > itemCount - 3) {
            listener.onEndReached()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RewardsHistoryItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return RewardsHistoryViewHolder(binding)
    }

    private inner class RewardsHistoryViewHolder(
        binding: RewardsHistoryItemBinding
    ) : BindingViewHolder<RewardsHistoryItemBinding>(binding) {

        private fun onItemClick(view: View, data: RewardsHistory) {
            listener.onHistoryClick(data, data.description)
        }

        fun bind(data: RewardsHistory) {
            // update the status of the transaction
            binding.rewardTranscnStatus.text = data.transactionStatus.displayText()
            // Both the display text and the colour resource come from the transaction status, and
            // the colour is resolved against the status view's context.
            binding.rewardTranscnStatus.setTextColor(binding.rewardTranscnStatus.context.getColorRes(data.transactionStatus.colorRes()))

            binding.rewardImage.loadImageWithBackground(data.image_url,binding.ivRewardImage, R.drawable.ic_ellipse, R.drawable.ic_reward_brand_url_rounded_corner_ph)
            binding.rewardAmount.text = data.reward_title
            binding.rewardDesc.text = data.description

            val date = data.created_at_string
            binding.redeemedOnDate.text = date

            // The listener is set again on every bind, so a recycled row reports the entry it
            // currently shows.
            binding.root.setOnClickListener { onItemClick(it, data) }
            startMarquee()
        }

        /**
         * Marking the four text views selected lets any of them set to marquee ellipsizing scroll.
         */
        fun startMarquee() {
            binding.rewardTranscnStatus.isSelected = true
            binding.rewardAmount.isSelected = true
            binding.rewardDesc.isSelected = true
            binding.redeemedOnDate.isSelected = true
        }
    }

    interface OnRewardsHistoryListener {
        fun onHistoryClick(data: RewardsHistory, description: String)
        fun onEndReached()
    }
}
