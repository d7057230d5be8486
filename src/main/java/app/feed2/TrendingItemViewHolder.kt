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
import compat.ColorCompat
import text.HtmlText

/**
 * Click handlers read layoutPosition when the click happens, so they report the row's current
 * place rather than its place at bind time.
 */
class TrendingItemViewHolder(binding: TrendingSearchItemBinding): BindingViewHolder<TrendingSearchItemBinding>(binding) {

    fun bindTrendingItem(component: ComponentModel?, sectionClickListener: HomeFeedAdapter.HomeSectionListener?) {
        val trendingModel = component?.parsedModel as? TrendingModel ?: return
        //analytics
        val ingredientName : String? = component.analytics?.get("ingredient_name")?.asString
        // A missing feed_type becomes -1, and the trending query tag is added only when this
        // equals SearchTab.TRENDING.id.
        val feedType : Int = component.componentData?.get("feed_type")?.asInt ?: -1

        val onClickListener: (Uri) -> Unit = { sectionClickListener?.onSectionClicked(it, layoutPosition + 1, ingredientName) }
        //show divider
        setVisibleOrGone(binding.divider, trendingModel.showDivider == true)
        //title
        binding.title.text = HtmlText.fromHtml(trendingModel.title?.data ?: "N/A", 63)
        trendingModel.title?.clickAction?.deepLinkUri?.let { uri ->
            binding.title.setOnClickListener { onTitleClick(onClickListener, uri) }
        }

        //start image
        setGone(binding.startIcon)
        trendingModel.startImage?.data?.let { imageUrl ->
            if(isWebUrl(imageUrl)) {
                binding.startIcon.loadBitmapImage(imageUrl)
            }
        }
        trendingModel.startImage?.clickAction?.deepLinkUri?.let { uri ->
            binding.startIcon.setOnClickListener { onStartImageClick(onClickListener, uri) }
        }

        //show end arrow
        setVisibleOrGone(binding.endIcon, trendingModel.showArrow == true)
        // Size and grey tint are set on every bind. The tint also applies to any endImage loaded
        // below.
        binding.endIcon.setLayoutSize(24, 24)
        binding.endIcon.imageTintList = ColorCompat.getColorStateList(binding.root.context, R.color.grey)
        //end image
        trendingModel.endImage?.data?.let { imageUrl ->
            if(isWebUrl(imageUrl)) {
                binding.endIcon.loadBitmapImage(imageUrl)
            }
        }
        trendingModel.endImage?.clickAction?.deepLinkUri?.let { uri ->
            binding.endIcon.setOnClickListener { onEndImageClick(onClickListener, uri) }
        }
        //click action
        trendingModel.clickAction?.deepLinkUri?.let { uri ->
            binding.root.setOnClickListener { onSectionClick(feedType, uri, sectionClickListener, this, ingredientName) }
        }
    }

    private companion object {
        val onSectionClick = {
            feedType : Int,
            dplinkUri: Uri,
            sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
            viewHolder: TrendingItemViewHolder,
            ingredientName : String?,
            ->

            var deepLinkUri = dplinkUri

            if (feedType == SearchTab.TRENDING.id) {
                // appendQueryParameter adds query_source_type=trending after any existing
                // parameters. A parameter with the same name is kept, not replaced.
                deepLinkUri = dplinkUri.buildUpon().appendQueryParameter("query_source_type", "trending").build()
            }

            sectionClickListener?.onSectionClicked(deepLinkUri, viewHolder.layoutPosition + 1, ingredientName)
            Unit
        }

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
