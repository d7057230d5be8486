/*
 * Shows a fixed list of RewardSection items in which every row uses the same layout and holder.
 * These are picked by the itemType given at construction, not by view type. Binding hands the item
 * and the shared listener to the holder, and binding one of the last rows asks the listener for
 * another page.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RewardItemBinding
import app.binding.RewardsBannerViewAllBinding
import app.binding.RewardsSectionViewAllBinding
import section.SectionType
import app.rewards.ui.RedeemableRewardViewHolder
import app.rewards.ui.RewardAmountViewHolder
import app.rewards.ui.RewardTileViewHolder
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection

class RewardsAdapter2(
    private val results: List<RewardSection>,
    private val itemType: SectionType,
    private val rewardsListener: RewardsListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return results.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses layoutPosition instead of the position argument to index results.
        if (holder is RedeemableRewardViewHolder)
            holder.bind(results[holder.layoutPosition], rewardsListener)
        else if (holder is RewardTileViewHolder) {
            holder.bind(itemType, results[holder.layoutPosition], rewardsListener)
        }else if (holder is RewardAmountViewHolder) {
            holder.bind(itemType, results[holder.layoutPosition], rewardsListener)
        }

        // Ask for the next page when nearing the end of the list
        if (holder.layoutPosition > itemCount - 3) {
            // Fires for the last two rows; with 10 items, that means positions 8 and 9. It fires
            // on every bind of those rows, and for every row when there are two or fewer, so
            // onLoadMore must tolerate repeated calls.
            rewardsListener.onLoadMore()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        when (itemType) {
            SectionType.SECTION_BANNER -> {
                val binding = RewardsBannerViewAllBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                return RedeemableRewardViewHolder(binding)
            }
            SectionType.SECTION_TYPE_1 -> {
                val binding = RewardsSectionViewAllBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                return RewardTileViewHolder(binding)
            }
            SectionType.SECTION_TYPE_2 -> {
                val binding = RewardItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                return RewardAmountViewHolder(binding)
            }

            else -> {
                // Any other section type falls back to the SECTION_TYPE_1 tile layout.
                val binding = RewardsSectionViewAllBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                return RewardTileViewHolder(binding)
            }

        }
    }

    /**
     * The adapter itself calls only onLoadMore; the listener is also passed to every holder's
     * bind.
     */
    interface RewardsListener {
        fun onRewardClick(item: RewardSection)
        fun onSectionClick(sectionType: Int, item: RewardSection)
        fun onLoadMore()
    }

}
