/*
 * Builds the rewards screen from a list of RewardFeed sections, any of which may be null.
 * getItemViewType maps each section's sectionType to an int, and onCreateViewHolder inflates the
 * matching layout and holder for that int. onBindViewHolder then chooses what to bind by the
 * holder's class. Most holders receive the shared RewardsUIListener, which is how row clicks and
 * actions leave the adapter.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.NoRewardsBinding
import app.binding.HistoryRulesBinding
import app.binding.LayoutCategoryBannerBinding
import app.binding.NativeAdItemBinding
import app.binding.RewardsHeaderBinding
import app.binding.RewardsSectionItemBinding
import app.clip.feed.BannerAdViewHolder
import app.rewards.ui.FeedBannerViewHolder
import app.rewards.ui.FeedListViewHolder
import com.belsanix.ivory.core.model.data.rewardsv2.RewardFeed
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import section.SectionType
import ui.rewards.EmptyRewardsViewHolder
import ui.rewards.RewardsViewHolder
import ui.rewards.WalletViewHolder

class RewardsAdapter(
    private val feedList: List<RewardFeed?>,
    private val rewardsUIListener: RewardsUIListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = feedList.size

    // Banner sections without results fall back to the empty placeholder
    override fun getItemViewType(position: Int) = feedList[position]?.sectionType?.let { sectionType ->
        if (sectionType == SectionType.SECTION_BANNER)
            // Example: a SECTION_BANNER feed with empty or null results gets the value of
            // NO_BANNER and so an EmptyRewardsViewHolder. A null feed or a null sectionType yields
            // -1, which falls through to the default layout.
            feedList[position]?.results?.takeIf { banners -> banners.isNotEmpty() }?.let {
                sectionType.value
            } ?: SectionType.NO_BANNER.value
        else
            sectionType.value
    } ?: -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType not listed here, including -1, gets a RewardsSectionItemBinding with a
        // FeedListViewHolder.
        return when (viewType) {
            SectionType.HEADER.value ->
                RewardsHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).run {
                    // The header is built without section data; only the listener is bound later.
                    WalletViewHolder(this)
                }
            SectionType.NO_BANNER.value ->
                NoRewardsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).run {
                    EmptyRewardsViewHolder(this)
                }
            SectionType.SECTION_BANNER.value ->
                LayoutCategoryBannerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).run {
                    FeedBannerViewHolder(this)
                }

            SectionType.HISTORY_RULES.value ->
                HistoryRulesBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).run {
                    RewardsViewHolder(this)
                }
            SectionType.BANNER_AD.value ->
                NativeAdItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .run {
                        BannerAdViewHolder(this)
                    }
            else ->
                RewardsSectionItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).run {
                    FeedListViewHolder(this)
                }
        }


    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Matching is by holder class, so each arm relies on the holder type that
        // onCreateViewHolder created for the row's viewType.
        when (holder) {
            is FeedListViewHolder -> {
                // A null feed is not bound.
                feedList[holder.layoutPosition]?.let {
                    holder.bind(it, rewardsUIListener)
                }
            }
            is WalletViewHolder ->
                holder.bindListener(rewardsUIListener)
            is FeedBannerViewHolder ->
                feedList[holder.layoutPosition]?.let {
                    holder.bind(it, rewardsUIListener)
                }
            is EmptyRewardsViewHolder ->
                holder.loadImage(feedList[holder.layoutPosition]?.bgImage)


            is RewardsViewHolder ->
                holder.bindListeners(rewardsUIListener)

            is BannerAdViewHolder -> {
                // A null feed, or a feed without a bannerAdModel, leaves the holder unbound.
                feedList[position]?.run {
                    this.bannerAdModel?.run {
                        // Only the ad in the first row is flagged as a masthead. The flag is
                        // written onto the model before binding.
                        this.isMastHead = holder.layoutPosition == 0
                        holder.bind(this)
                    }
                }
            }
        }
    }

    /**
     * The callbacks cover section taps, the info, history and rules entries, and actions on single
     * items and whole sections.
     */
    interface RewardsUIListener {
        fun onRewardSectionClicked(item: RewardSection)
        fun onRewardsInfoClicked()
        fun onRewardsHistoryClicked()
        fun onRewardsRulesClicked()
        fun onRewardItemAction(sectionType: Int, item: RewardSection)
        fun onSectionAction(sectionType: SectionType, sectionId: String?, title: String)
    }
}
