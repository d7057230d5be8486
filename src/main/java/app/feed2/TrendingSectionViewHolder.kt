/*
 * Builds a trending row inside a given container and binds it from the component's TrendingModel.
 * The constructor inflates TrendingSearchItemBinding and adds its root to the container right
 * away. bindTrendingSection then sets the divider, title, icons and click handlers. Title and icon
 * taps call only onDeepLinkClick, while a root tap also calls onFeedClicked. Listeners are set
 * only when a deep link exists and are never cleared, and subclasses such as AutoSuggestViewHolder
 * call super before replacing the root listener.
 */
package app.feed2

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapters.FeedAdapter
import app.adapters.HomeFeedAdapter
import app.binding.TrendingSearchItemBinding
import app.util.isWebUrl
import app.util.loadBitmapImage
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.TrendingModel
import androidx.core.text.HtmlCompat

open class TrendingSectionViewHolder(componentModel: ComponentModel?, container: ViewGroup?) : ViewLifecycleListener() {

    /**
     * Assigned once in init and readable by subclasses, which attach their own listeners to
     * binding.root.
     */
    var binding: TrendingSearchItemBinding
        private set

    /**
     * Kept as passed in and read by subclasses for analytics and componentData.
     */
    val component = componentModel

    init {
        // Inflated without attaching, then added to the container by hand, so the row joins the
        // container during construction.
        binding = TrendingSearchItemBinding.inflate(LayoutInflater.from(container?.context), container, false)
        container?.addView(binding.root)
    }

    /**
     * Both lifecycle hooks are empty, so starting or stopping the view changes nothing in the row.
     */
    override fun onStartView(fromViewLifeCycle: Boolean) {
    }

    override fun onStopView(fromViewLifeCycle: Boolean) {
    }

    /**
     * The position is fixed at bind time, and every callback reports it 1-based: position 0 is
     * sent as 1.
     */
    open fun bindTrendingSection(sectionClickListener: HomeFeedAdapter.HomeSectionListener?, feedUIListener: FeedAdapter.FeedUIListener?, position: Int) {
        // Nothing is bound when the parsed model is not a TrendingModel, and subclasses run the
        // same check after calling this method.
        val trendingModel = component?.getParsedModel() as? TrendingModel ?: return
        //analytics
        val ingredientName : String? = component.analytics?.get("ingredient_name")?.asString
        // Shared by the title and icon handlers, which report only through onDeepLinkClick and
        // never reach feedUIListener.
        val onClickListener: (Uri) -> Unit = { sectionClickListener?.onDeepLinkClick(it, position + 1, ingredientName) }
        //show divider
        binding.divider.setVisibleOrGone(trendingModel.showDivider == true)
        //title
        binding.title.text = HtmlCompat.fromHtml(trendingModel.title?.data ?: "N/A", 63)
        trendingModel.title?.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.title.setOnClickListener { onTitleClick(onClickListener, uri) }
        }

        //start image
        trendingModel.startImage?.data?.let { imageUrl ->
            if(imageUrl.isWebUrl()) {
                // A non-web URL is skipped, and this method never changes the start icon's
                // visibility.
                binding.startIcon.loadBitmapImage(imageUrl)
            }
        }
        trendingModel.startImage?.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.startIcon.setOnClickListener { onStartImageClick(onClickListener, uri) }
        }

        //show end arrow
        binding.endIcon.setVisibleOrGone(trendingModel.showArrow == true)
        //end image
        trendingModel.endImage?.data?.let { imageUrl ->
            if(imageUrl.isWebUrl()) {
                // showArrow alone controls the end icon's visibility, so this image shows only
                // when showArrow is true.
                binding.endIcon.loadBitmapImage(imageUrl)
            }
        }
        trendingModel.endImage?.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.endIcon.setOnClickListener { onEndImageClick(onClickListener, uri) }
        }
        //click action
        trendingModel.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.root.setOnClickListener { onSectionClick(sectionClickListener, uri, position, ingredientName, feedUIListener) }
        }
    }

    private companion object {
        /**
         * Calls onDeepLinkClick, then onFeedClicked, with the same 1-based position. A null
         * ingredient name is sent to onFeedClicked as an empty string.
         */
        val onSectionClick = {
            sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
            deepLinkUri: Uri,
            position: Int,
            ingredientName: String?,
            feedUIListener: FeedAdapter.FeedUIListener?,
            ->
            sectionClickListener?.onDeepLinkClick(deepLinkUri, position + 1, ingredientName)
            //feed analytics as well
            feedUIListener?.onFeedClicked(deepLinkUri, position + 1, 1, ingredientName ?: "")
            Unit
        }

        /**
         * The title, start-icon and end-icon handlers only pass the URI to the closure built in
         * bindTrendingSection.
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
