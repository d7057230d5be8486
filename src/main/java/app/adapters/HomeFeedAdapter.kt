/*
 * Renders a home feed as a list of sections, each a ComponentDataModel whose component id picks
 * the row layout. getItemViewType returns that id, onCreateViewHolder inflates the matching
 * binding and builds a holder, and onBindViewHolder dispatches on the holder's class to give it
 * the component and the shared HomeSectionListener. feedType only steers the two factory branches,
 * and autoplayMetaData only reaches FeedMediumVodViewHolder. Detach and recycle events are passed
 * on to holders that extend ClipsViewHolderBase.
 */
package app.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ComponentType
import app.binding.CategorySearchItemBinding
import app.binding.CircularImageItemBinding
import app.binding.FeedCategoryFollowItemBinding
import app.binding.FeedImageTagItemBinding
import app.binding.FeedMediumVodItemBinding
import app.binding.FeedSmallVodItemBinding
import app.binding.FeedSquareCtaItemBinding
import app.binding.PortraitFeedItemBinding
import app.binding.ProfileSearchItemBinding
import app.binding.StreamerItemBinding
import app.binding.TrendingSearchItemBinding
import app.binding.VideosSearchItemBinding
import app.factory.SquareImageTitleSubtitleCtaFactory
import app.factory.TopNavBarFactory
import app.feed.ClipsViewHolderBase
import app.feed2.CategoryViewHolder
import app.feed2.CategoryViewHolder2
import app.feed2.FeedMediumVodViewHolder
import app.feed2.FeedStreamViewHolder2
import app.feed2.ImageTitleSubTitleCtaViewHolder
import app.feed2.ImageTitleSubTitleCtaViewHolder2
import app.feed2.ImageViewHolder
import app.feed2.StreamViewHolder
import app.feed2.StreamerCardViewHolder
import app.feed2.StreamerViewHolder
import app.feed2.TagViewHolder
import app.feed2.TrendingItemViewHolder
import com.belsanix.ivory.core.model.data.home.AutoplayMetaData
import com.belsanix.ivory.core.model.data.home.CategoryModel
import com.belsanix.ivory.core.model.data.home.ComponentDataModel
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.home.StreamersModel

/**
 * Home Tab Feed Adapter to show the list of feed sections.
 * */
class HomeFeedAdapter(
    private val feedType: Int,
    private val sections: List<ComponentDataModel>,
    private val sectionUid: String?,
    private val sectionClickListener: HomeSectionListener?,
    private val autoplayMetaData: AutoplayMetaData?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun getItemViewType(position: Int): Int {
        // A section with a null component falls back to the circular image type, so it still gets
        // an ImageViewHolder, and bindImage then receives the null component.
        return sections[position].component?.id ?: ComponentType.CIRCULAR_IMAGE.id
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Runs on every bind, before the holder is filled, with the bound position and sectionUid.
        // The listener is therefore called once per bind, including a rebind of the same position
        // after scrolling back.
        sectionClickListener?.onSectionClick(holder.layoutPosition, sectionUid)
        // This when is a statement with no else, so a holder of an unlisted type is left unbound.
        // If one holder class extends another, the first matching branch wins.
        when (holder) {
            is ImageTitleSubTitleCtaViewHolder -> {
                // Neither this type nor TagViewHolder is constructed directly in
                // onCreateViewHolder; only the factory branches can produce holders that reach
                // these two cases.
                holder.bindComponent(sections[holder.layoutPosition].component, sectionClickListener)
            }
            is ImageViewHolder -> {
                holder.bindImage(sections[holder.layoutPosition].component, sectionClickListener)
            }
            is TagViewHolder -> {
                holder.bind(sections[holder.layoutPosition].component, sectionClickListener)
            }
            is FeedStreamViewHolder2 -> {
                holder.bindFeedStream(
                    sections[holder.layoutPosition].component,
                    sectionClickListener
                )
            }
            is FeedMediumVodViewHolder -> {
                // The only branch that also receives autoplayMetaData, which may be null.
                holder.bind(
                    sections[holder.layoutPosition].component,
                    sectionClickListener,
                    autoplayMetaData
                )
            }
            is StreamerViewHolder -> {
                holder.bind(sections[holder.layoutPosition].component, sectionClickListener)
            }
            is ImageTitleSubTitleCtaViewHolder2 -> {
                holder.bindImageTitleSubTitleCta(
                    sections[holder.layoutPosition].component,
                    sectionClickListener
                )
            }
            is CategoryViewHolder -> {
                holder.bindCategory(
                    sections[holder.layoutPosition].component,
                    sectionClickListener,
                )
            }
            is StreamerCardViewHolder -> {
                holder.bind(
                    sections[holder.layoutPosition].component,
                    sectionClickListener,
                )
            }
            is CategoryViewHolder2 -> {
                holder.bindCategory(
                    sections[holder.layoutPosition].component,
                    sectionClickListener,
                )
            }
            is StreamViewHolder -> {
                holder.bind(
                    sections[holder.layoutPosition].component,
                    sectionClickListener
                )
            }
            is TrendingItemViewHolder -> {
                holder.bindTrendingItem(
                    sections[holder.layoutPosition].component,
                    sectionClickListener
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each branch pairs one component id with one binding class and one holder class. The
        // viewType comes unchanged from the section data via getItemViewType.
        return when (viewType) {
            ComponentType.SQUARE_IMAGE_TITLE_SUBTITLE_CTA.id -> {
                val itemBinding: FeedSquareCtaItemBinding =
                    FeedSquareCtaItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                // The holder class depends on feedType, and the factory chooses it for the same
                // square CTA binding.
                SquareImageTitleSubtitleCtaFactory.create(feedType, itemBinding)
            }

            // Also the type used for any section whose component is null.
            ComponentType.CIRCULAR_IMAGE.id -> {
                val itemBinding: CircularImageItemBinding =
                    CircularImageItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                ImageViewHolder(itemBinding)
            }

            ComponentType.TOP_NAV_BAR.id -> {
                val itemBinding: FeedImageTagItemBinding =
                    FeedImageTagItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                // Same pattern as the square CTA branch: feedType chooses the holder that wraps
                // the image-tag binding.
                TopNavBarFactory.create(feedType, itemBinding)
            }

            ComponentType.MEDIUM_WIDTH_VOD.id -> {
                val itemBinding: FeedMediumVodItemBinding =
                    FeedMediumVodItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                FeedMediumVodViewHolder(itemBinding)
            }

            ComponentType.SMALL_WIDTH_VOD.id -> {
                val itemBinding: FeedSmallVodItemBinding =
                    FeedSmallVodItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                // SMALL_WIDTH_VOD rows are bound by FeedStreamViewHolder2 through bindFeedStream,
                // unlike MEDIUM_WIDTH_VOD, which uses FeedMediumVodViewHolder.
                FeedStreamViewHolder2(itemBinding)
            }

            ComponentType.STREAMERS.id -> {
                val itemBinding: StreamerItemBinding =
                    StreamerItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                StreamerViewHolder(itemBinding)
            }

            ComponentType.PORTRAIT_IMAGE_TITLE_SUBTITLE_CTA.id -> {
                val itemBinding: PortraitFeedItemBinding =
                    PortraitFeedItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                ImageTitleSubTitleCtaViewHolder2(itemBinding)
            }

            ComponentType.CATEGORY_PORTRAIT_FOLLOW.id -> {
                val itemBinding: FeedCategoryFollowItemBinding =
                    FeedCategoryFollowItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                CategoryViewHolder(itemBinding)
            }

            // The four FULL_WIDTH types each reuse a search-item binding (profile, category,
            // video, trending label) with its own holder class.
            ComponentType.FULL_WIDTH_PROFILE.id -> {
                val itemBinding: ProfileSearchItemBinding =
                    ProfileSearchItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                StreamerCardViewHolder(itemBinding)
            }

            ComponentType.FULL_WIDTH_CATEGORY.id -> {
                val itemBinding: CategorySearchItemBinding =
                    CategorySearchItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                CategoryViewHolder2(itemBinding)
            }

            ComponentType.FULL_WIDTH_VIDEO.id -> {
                val itemBinding: VideosSearchItemBinding =
                    VideosSearchItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                StreamViewHolder(itemBinding)
            }

            ComponentType.FULL_WIDTH_LABEL.id -> {
                val itemBinding: TrendingSearchItemBinding =
                    TrendingSearchItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                TrendingItemViewHolder(itemBinding)
            }


            else -> {
                // Thrown for any component id with no branch above. getItemViewType passes unknown
                // ids through unchanged, so any such section ends here.
                throw IllegalArgumentException("Invalid Item type")
            }
        }
    }


    /**
     * Calls super first and then lets clip-capable holders react; holders of other types get no
     * extra call.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ClipsViewHolderBase<*>) {
            holder.onDetached()
        }
    }

    /**
     * Mirrors the detach hook: only ClipsViewHolderBase holders are told they were recycled.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ClipsViewHolderBase<*>) {
            holder.onRecycled()
        }
    }

    /**
     * Callback set shared by every holder bound here. This adapter itself calls only
     * onSectionClick; it passes the listener, which may be null, to the holders for the other
     * calls.
     */
    interface HomeSectionListener {
        fun onSectionClick(position: Int, sectionName: String?)
        fun onSectionPositionChanged(position: Int)
        fun onSearchClick(sectionAdapterPosition: Int, searchQuery: String?, type: String?)
        fun onSearchSubmit(sectionAdapterPosition: Int, searchQuery: String?, type: String?)
        fun onCategoryClick(model: CategoryModel?, layoutPosition: Int)
        fun onStreamerClick(model: StreamersModel?, layoutPosition: Int)
        fun onFeedStreamClick(feedStreamModel: FeedStreamModel?)
        fun onDeepLinkClick(deepLink: Uri?, hIndex: Int, cardLabel: String?)
    }
}
