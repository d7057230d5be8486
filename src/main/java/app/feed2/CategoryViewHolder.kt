/*
 * Fills a category row from a component whose parsed model is a CategoryModel: title, subtitle,
 * live badge, thumbnail, and a follow button whose label and background come from isFollowing.
 * Taps go to the HomeSectionListener. The follow button calls onCategoryClick only for a category
 * not yet followed. The thumbnail and the whole row each call onDeepLinkClick with their own deep
 * link, a one-based position and the component's ingredient_name analytics value. Every bind
 * clears the listeners before setting them again, so a reused holder never keeps the previous
 * item's link.
 */
package app.feed2

import android.net.Uri
import app.adapters.HomeFeedAdapter
import app.base.BindingViewHolder
import app.binding.FeedCategoryFollowItemBinding
import app.util.getStringRes
import app.util.loadImageFromUrl
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.CategoryModel
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.showtimeapp.R
import androidx.appcompat.content.res.AppCompatResources

class CategoryViewHolder(
    binding: FeedCategoryFollowItemBinding
) : BindingViewHolder<FeedCategoryFollowItemBinding>(binding) {

    fun bindCategory(
        component: ComponentModel?,
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?
    ) {
        // If the parsed model is not a CategoryModel, this is null, and every field below binds as
        // empty or hidden.
        val model = component?.getParsedModel() as? CategoryModel
        val ingredient = component?.analytics?.get("ingredient_name")?.asString
        binding.apply {
            title.text = model?.title?.data
            subTitle.text = model?.subTitle?.data
            cta.apply {
                // Only true shows the following label; false and null both show follow.
                text = context.getStringRes(if (model?.isFollowing == true) R.string.following_menu else R.string.follow)
                // The background is set only when isFollowing is exactly false, so a null value
                // shows the follow label with no background.
                background = if (model?.isFollowing == false) AppCompatResources.getDrawable(
                    cta.context,
                    R.drawable.bg_feed_button
                )
                else null

                setOnClickListener {
                    onFollowClick(
                        model,
                        sectionClickListener
                    )
                }
            }
            liveIndicator.setVisibleOrGone(model?.isLive == true)
            val thumb = model?.thumbnail?.data
            thumbnail.loadImageFromUrl(thumb)
            thumbnail.setOnClickListener(null)
            thumbnail.isClickable = false
            root.setOnClickListener(null)
            model?.thumbnail?.clickAction?.getDeepLinkUri()?.let { uri ->
                thumbnail.setOnClickListener {
                    onThumbnailClick(
                        sectionClickListener,
                        uri,
                        ingredient
                    )
                }
            }
            model?.clickAction?.getDeepLinkUri()?.let { uri ->
                root.setOnClickListener {
                    onItemClick(
                        sectionClickListener,
                        uri,
                        ingredient
                    )
                }
            }
        }
    }

    private fun onFollowClick(
        model: CategoryModel?,
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?
    ) {
        // Taps on a category that is already followed, or whose isFollowing is null, are ignored.
        if (model != null && model.isFollowing == false) sectionClickListener?.onCategoryClick(
            model,
            layoutPosition
        )
    }

    private fun onThumbnailClick(
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
        uri: Uri,
        ingredient: String?
    ) {
        // The position is reported one-based, so the first row (layoutPosition 0) is sent as 1.
        sectionClickListener?.onDeepLinkClick(uri, layoutPosition + 1, ingredient)
    }

    private fun onItemClick(
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
        uri: Uri,
        ingredient: String?
    ) {
        sectionClickListener?.onDeepLinkClick(uri, layoutPosition + 1, ingredient)
    }
}
