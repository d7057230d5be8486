/*
 * Shows reward sections in one of two layouts, chosen once for the whole adapter. The
 * constructor's itemType is returned as the view type for every position: a value equal to
 * SECTION_TYPE_2 builds circle holders and any other value builds card holders. Either holder
 * binds its section together with the shared listener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemRewardsSectionTypeOneBinding
import app.binding.RewardsSectionTypeTwoBinding
import section.SectionType
import app.rewards.ui.CircleRewardViewHolder
import app.rewards.ui.RewardCardViewHolder
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection

class RewardSectionAdapter(private val itemType: Int,
                           private val sections: List<RewardSection>?,
                           private val listener: RewardSectionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // A null list shows as empty, so the bind lookups below never run against a null list.
        return sections?.size ?: 0
    }

    override fun getItemViewType(position: Int) = itemType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is RewardCardViewHolder) {
            holder.bind(sections?.get(holder.layoutPosition), listener)
        } else if(holder is CircleRewardViewHolder) {
            holder.bind(sections?.get(holder.layoutPosition), listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the adapter's itemType matters here, matching getItemViewType.
        return if(itemType == SectionType.SECTION_TYPE_2.value) {
            val binding = RewardsSectionTypeTwoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CircleRewardViewHolder(binding)
        } else {
            val binding = ItemRewardsSectionTypeOneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            RewardCardViewHolder(binding)
        }
    }

    interface RewardSectionListener {
        fun onSectionClicked(item: RewardSection)
    }
}
