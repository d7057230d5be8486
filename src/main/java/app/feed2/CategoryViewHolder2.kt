/*
 * Binds one category component into a search row. It parses the component's model and fills the
 * name, follow label, view and follower counts and picture. Taps go to the listener with the row's
 * adapter position plus one and the ingredient name from the analytics. The picture and root
 * listeners are cleared before they are set again, so a recycled row keeps no handler from an
 * earlier bind.
 */
package app.feed2

import app.adapters.HomeFeedAdapter.HomeSectionListener
import app.base.BindingViewHolder
import app.binding.CategorySearchItemBinding
import app.util.formatLong
import app.util.getStringRes
import app.util.loadImageFromUrl
import com.belsanix.ivory.core.model.data.home.CategoryModel
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.showtimeapp.R

class CategoryViewHolder2(
    binding: CategorySearchItemBinding
) : BindingViewHolder<CategorySearchItemBinding>(binding) {

    fun bindCategory(component: ComponentModel?, listener: HomeSectionListener?) {
        val model = component?.getParsedModel() as? CategoryModel
        val ingredientName = component?.analytics?.get("ingredient_name")?.asString

        binding.categoryName.text = model?.title?.data
        binding.followButton.text = if (model?.isFollowing == true) {
            binding.followButton.context.getStringRes(R.string.following_menu)
        } else {
            binding.followButton.context.getStringRes(R.string.follow)
        }
        binding.followButton.setOnClickListener {
            // Only a category not yet followed reports a click; when isFollowing is true, or the
            // model is null, the tap does nothing.
            if (model?.isFollowing == false) listener?.onCategoryClick(model, layoutPosition)
        }
        // A missing count shows a dash; the views string is a format template that takes the
        // formatted number.
        binding.viewsCount.text = itemView.context.getStringRes(R.string.count_views).format(model?.viewCount?.data?.toLong()?.formatLong() ?: "-")
        binding.followersCount.text = model?.followersCount?.data?.toLong()?.formatLong() ?: "-"
        binding.categoryPicture.loadImageFromUrl(model?.thumbnail?.data)
        binding.categoryPicture.setOnClickListener(null)
        binding.categoryPicture.isClickable = false
        binding.root.setOnClickListener(null)
        model?.thumbnail?.clickAction?.getDeepLinkUri()?.let { deepLinkUri ->
            binding.categoryPicture.setOnClickListener {
                listener?.onDeepLinkClick(deepLinkUri, layoutPosition + 1, ingredientName)
            }
        }

        model?.clickAction?.getDeepLinkUri()?.let { deepLinkUri ->
            binding.root.setOnClickListener {
                listener?.onDeepLinkClick(deepLinkUri, layoutPosition + 1, ingredientName)
            }
        }
    }
}
