/*
 * Renders a vertical feed in which each FeedResponse's rowType picks the row layout and view
 * holder: section rows, full-width containers, banners and ad rows. getItemViewType reads the row
 * type, onCreateViewHolder maps it to a holder, and onBindViewHolder dispatches by holder class,
 * passing the optional FeedUIListener so rows can report clicks and impressions. Horizontal and
 * flex section holders share one RecycledViewPool created with the adapter. Binding one of the
 * last rows calls the EndOfListCallback if one has been set, and the detach and recycle hooks stop
 * banner auto-scrolling and notify clip holders.
 */
package app.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.analytics.RowType
import app.base.BindingViewHolder
import app.binding.FeedAdItemBinding
import app.binding.FeedBannerBinding
import app.binding.FeedFullWidthContainerBinding
import app.binding.FeedSectionItemBinding
import app.feed.AlitaBannerViewHolder
import app.feed.BannerAdViewHolder
import app.feed.ClipsViewHolderBase
import app.feed.FeedSectionViewHolder
import app.feed.FlexSectionHolder
import app.feed.HorizontalSectionHolder
import app.listeners.EndOfListCallback
import app.util.FeedImpressionTracker
import com.belsanix.ivory.core.model.data.home.CategoryModel
import com.belsanix.ivory.core.model.data.home.FeedClickMetadata
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.home.StreamersModel

/**
 * The feed list is read by index on every bind and its size is the item count, so any change to it
 * has to be reported to RecyclerView with a matching notify call.
 */
class FeedAdapter(
    val feed: ArrayList<FeedResponse>, private val feedUIListener: FeedUIListener?,
    private val feedImpressionEventHelper: FeedImpressionTracker?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A single pool is handed to every HorizontalSectionHolder and FlexSectionHolder, so the views
     * of their nested lists can be reused across rows instead of being inflated again for each
     * row.
     */
    private val sharedViewPool = RecyclerView.RecycledViewPool()

    /**
     * These are the callbacks rows use to report clicks, impressions, swipes, search actions and
     * position changes to the host. The adapter only passes the listener through, and it may be
     * null.
     */
    interface FeedUIListener {
        fun onStreamersClicked(model: StreamersModel?, layoutPosition: Int, sectionLayoutPosition: Int)
        fun onCategoryClicked(model: CategoryModel?, layoutPosition: Int, sectionLayoutPosition: Int)
        fun onFeedClicked(
            deepLink: Uri?,
            vIndex: Int,
            hIndex: Int,
            cardLabel: String?,
            data: FeedClickMetadata? = null
        )

        fun onItemPositionChanged(index: Int)
        fun onBannerImpression(
            deepLinkUri: Uri,
            bannerEventPos: Int,
            vIndex: Int
        )

        fun onCardClicked(
            deepLink: Uri?,
            vIndex: Int,
            hIndex: Int,
            cardLabel: String?
        )

        fun onSwiped(swipedLeft: Boolean)
        fun onRecyclerDisableChanged(rv: RecyclerView, isDisable: Boolean)
        fun onCardImpression(vIndex: Int, hIndex: Int)
        fun onStreamLiveChanged(streamID: String?, isLive: Boolean)
        fun onStreamClicked(streamUID: String?)
        fun onFeedStreamClicked(feedStreamModel: FeedStreamModel?)
        fun onSectionClicked(position: Int, sectionName: String?)
        fun onSearchClicked(
            sectionAdapterPosition: Int,
            position: Int,
            searchQuery: String?,
            type: String?
        )

        fun onSearchResultClicked(sectionAdapterPosition: Int, feedAdapterPosition: Int, searchQuery: String?, type: String?)
    }

    /**
     * This stays null until setEndCallback is called, and while it is null, reaching the end of
     * the list does nothing.
     */
    private var endCallback: EndOfListCallback? = null

    fun setEndCallback(endCallback: EndOfListCallback) {
        this.endCallback = endCallback
    }

    /**
     * The view type comes straight from the data, so it must equal one of the RowType values
     * handled in onCreateViewHolder or holder creation throws.
     */
    override fun getItemViewType(position: Int): Int = feed[position].rowType

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<out ViewBinding> {
        val viewHolder: BindingViewHolder<out ViewBinding>
        if (viewType == RowType.FULL_WIDTH.value) {
            val binding = FeedFullWidthContainerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            viewHolder = FeedSectionViewHolder(binding)
        } else {
            if (viewType == RowType.SECTION.value) {
                val binding = FeedSectionItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                viewHolder =
                    HorizontalSectionHolder(binding, feedImpressionEventHelper, sharedViewPool)
            } else if (viewType == RowType.BANNER_V2.value) {
                val binding = FeedBannerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                viewHolder = AlitaBannerViewHolder(binding)
            } else if (viewType == RowType.FULL_WIDTH_AD.value) {
                val binding = FeedAdItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // Both ad row types use the same layout and holder class and differ only in their
                // view type.
                viewHolder = BannerAdViewHolder(binding)
            } else if (viewType == RowType.FULL_WIDTH_LARGE_AD.value) {
                val binding = FeedAdItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                viewHolder = BannerAdViewHolder(binding)
            } else if (viewType == RowType.FLEXBOX_SECTION.value) {
                val binding = FeedSectionItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                viewHolder = FlexSectionHolder(binding, feedImpressionEventHelper, sharedViewPool)
            } else {
                // A row type missing from this chain ends up here, and the exception stops the
                // list from being laid out.
                throw IllegalArgumentException("Invalid Row type")
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int = feed.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener gets a one-based position, so binding the first row sends 1.
        feedUIListener?.onItemPositionChanged(holder.layoutPosition + 1)
        // Dispatch goes by holder class, and a holder matching none of these classes gets no data
        // here.
        if (holder is FeedSectionViewHolder) {
            // Rows are looked up by the holder's layoutPosition, not by the position argument.
            holder.bindFeedSection(feed[holder.layoutPosition], feedUIListener)
        } else if (holder is HorizontalSectionHolder) {
            holder.bind(feed[holder.layoutPosition], feedUIListener)
        } else if (holder is BannerAdViewHolder) {
            holder.bindFeedResponse(feed[holder.layoutPosition])
        } else if (holder is AlitaBannerViewHolder) {
            holder.bindBanners(feed[holder.layoutPosition], feedUIListener)
        }
        // Ask for more items once one of the last rows is bound
        if (holder.layoutPosition > itemCount - 3) {
            // With 10 items the check is position > 7, so binding row 8 or 9 calls onEndOfList. It
            // can fire on every such bind, and with only 2 items even row 0 qualifies.
            endCallback?.onEndOfList()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only clip-based holders are told when their row leaves the window.
        if (holder is ClipsViewHolderBase<*>) {
            holder.onDetached()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Because of the else-if, a banner holder only stops its auto-scroll, and onRecycled
        // reaches only clip holders that are not banner holders.
        if (holder is AlitaBannerViewHolder) {
            holder.stopAutoScroll()
        } else if (holder is ClipsViewHolderBase<*>) {
            holder.onRecycled()
        }
    }
}
