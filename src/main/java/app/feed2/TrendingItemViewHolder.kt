/*
 * Binds one trending search row from a TrendingModel into TrendingSearchItemBinding each time
 * bindTrendingItem is called. Each bind resets the title, icon and root click listeners and hides
 * the start icon before reapplying them, so a reused view drops the previous item's handlers.
 * Title and icon taps go to sectionClickListener.onDeepLinkClick. A root tap goes through
 * onSectionClick, which may tag the link as a trending query. Positions are read from
 * layoutPosition when the tap happens, not when the row is bound.
 */
package app.feed2

import android.net.Uri
import analytics.SearchTab
import app.adapters.HomeFeedAdapter
import app.base.BindingViewHolder
import app.binding.TrendingSearchItemBinding
import app.util.isWebUrl
import app.util.loadBitmapImage
import app.util.setGone
import app.util.setLayoutSize
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.TrendingModel
import com.showtimeapp.R
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

class TrendingItemViewHolder(binding: TrendingSearchItemBinding): BindingViewHolder<TrendingSearchItemBinding>(binding) {

    /**
     * The early return skips every reset below, so a model that is not a TrendingModel leaves the
     * view's earlier text, images and listeners in place.
     */
    fun bindTrendingItem(component: ComponentModel?, sectionClickListener: HomeFeedAdapter.HomeSectionListener?) {
        val trendingModel = component?.getParsedModel() as? TrendingModel ?: return
        //analytics
        val ingredientName : String? = component.analytics?.get("ingredient_name")?.asString
        // A missing feed_type becomes -1, and the trending query tag is added only when this
        // equals SearchTab.TRENDING.type.
        val feedType : Int = component.componentData?.get("feed_type")?.asInt ?: -1

        // layoutPosition is read inside the closure, so a row that moved after binding reports
        // where it is at tap time. The + 1 makes it 1-based.
        val onClickListener: (Uri) -> Unit = { sectionClickListener?.onDeepLinkClick(it, layoutPosition + 1, ingredientName) }
        //show divider
        binding.divider.setVisibleOrGone(trendingModel.showDivider == true)
        //title
        binding.title.text = HtmlCompat.fromHtml(trendingModel.title?.data ?: "N/A", 63)
        // Only a title with a deep link gets a handler. Otherwise the run block below disables the
        // title.
        trendingModel.title?.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.title.setOnClickListener { onTitleClick(onClickListener, uri) }
        } ?: run {
            // Setting a non-null listener makes a view clickable, but clearing it does not undo
            // that, so isClickable is reset by hand on the next line.
            binding.title.setOnClickListener(null)
            binding.title.isClickable = false
        }

        //start image
        binding.startIcon.setGone()
        // The icon was just hidden, so it becomes visible only when the image URL is a web URL. A
        // missing or non-web image leaves it gone.
        trendingModel.startImage?.data?.let { imageUrl ->
            if(imageUrl.isWebUrl()) {
                binding.startIcon.loadBitmapImage(imageUrl)
                binding.startIcon.setVisibleOrGone(true)
            }
        }
        // Same pattern as the title: link the icon if it has a deep link, or clear its handler and
        // clickable flag.
        trendingModel.startImage?.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.startIcon.setOnClickListener { onStartImageClick(onClickListener, uri) }
        } ?: run {
            binding.startIcon.setOnClickListener(null)
            binding.startIcon.isClickable = false
        }

        //show end arrow
        binding.endIcon.setVisibleOrGone(trendingModel.showArrow == true)
        // Size and grey tint are applied on every bind, whatever the model says.
        binding.endIcon.setLayoutSize(24, 24)
        binding.endIcon.imageTintList = ContextCompat.getColorStateList(binding.root.context, R.color.grey)
        //end image
        trendingModel.endImage?.data?.let { imageUrl ->
            if(imageUrl.isWebUrl()) {
                // Loading the end image does not change visibility, which comes only from
                // showArrow, so with showArrow false the loaded image stays hidden.
                binding.endIcon.loadBitmapImage(imageUrl)
            }
        }
        // Same pattern as the title: link the end icon if it has a deep link, or clear its handler
        // and clickable flag.
        trendingModel.endImage?.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.endIcon.setOnClickListener { onEndImageClick(onClickListener, uri) }
        } ?: run {
            binding.endIcon.setOnClickListener(null)
            binding.endIcon.isClickable = false
        }
        //click action
        binding.root.setOnClickListener(null)
        // The root listener was cleared just above, so a row without a deep link does not keep a
        // previous item's handler.
        trendingModel.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.root.setOnClickListener { onSectionClick(feedType, uri, sectionClickListener, this, ingredientName) }
        }
    }

    private companion object {
        /**
         * Gets the holder itself so layoutPosition is read at tap time. If feedType equals
         * SearchTab.TRENDING.type, the link gains query_source_type=trending. Any other value,
         * including -1 for a missing feed_type, sends the link unchanged.
         */
        val onSectionClick = {
            feedType : Int,
            dplinkUri: Uri,
            sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
            viewHolder: TrendingItemViewHolder,
            ingredientName : String?,
            ->

            var deepLinkUri = dplinkUri

            if (feedType == SearchTab.TRENDING.type) {
                deepLinkUri = dplinkUri.buildUpon().appendQueryParameter("query_source_type", "trending").build()
            }

            sectionClickListener?.onDeepLinkClick(deepLinkUri, viewHolder.layoutPosition + 1, ingredientName)
            Unit
        }

        /**
         * The title, start-icon and end-icon handlers only forward the URI to the closure built in
         * bindTrendingItem.
         */
        val onTitleClick = { onClickListener: (Uri) -> Unit, deepLinkUri: Uri ->
            onClickListener(deepLinkUri)
            Unit
        }
        val onStartImageClick = { onClickListener: (Uri) -> Unit, deepLinkUri: Uri ->
            onClickListener(deepLinkUri)
            Unit
        }
        val onEndImageClick = { onClickListener: (Uri) -> Unit, deepLinkUri: Uri ->
            onClickListener(deepLinkUri)
            Unit
        }

    }

}
