/*
 * Builds one category row inside a LinearLayout. The constructor inflates the row, adds it to the
 * parent and fills it from the component straight away, so no separate bind call is needed.
 * bindCategory reads a CategoryModel from the component, sets the name, follow label, counts and
 * picture, and wires the clicks. The companion functions receive the holder and use its
 * feedUIListener and layoutPosition. Follow taps go to onCategoryClicked, while thumbnail and row
 * taps go to onFeedClicked. The start and stop hooks do nothing.
 */
package app.feed2

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.adapters.FeedAdapter
import app.binding.CategorySearchItemBinding
import app.util.formatLong
import app.util.getStringRes
import app.util.loadBitmapImage
import com.belsanix.ivory.core.model.data.home.CategoryModel
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.showtimeapp.R

class CategoryHolder(
    parent: LinearLayout,
    component: ComponentModel?,
    private val feedUIListener: FeedAdapter.FeedUIListener?,
    private val layoutPosition: Int,
) : ViewLifecycleListener() {

    init {
        val binding =
            CategorySearchItemBinding.inflate(LayoutInflater.from(parent.context))
        parent.addView(binding.root)
        bindCategory(component, binding)
    }

    override fun onStartView(fromViewLifeCycle: Boolean) {
    }

    override fun onStopView(fromViewLifeCycle: Boolean) {
    }

    fun bindCategory(
        component: ComponentModel?,
        binding: CategorySearchItemBinding,
    ) {
        // A null component, or a parsed model of another type, leaves categoryModel null. The
        // views then get no name, the follow label and "-" for both counts.
        val categoryModel = (component?.getParsedModel() as? CategoryModel)
        val ingredientName: String? = component?.analytics?.get("ingredient_name")?.asString

        binding.categoryName.text = categoryModel?.title?.data
        binding.followButton.apply {
            text = context.getStringRes(
                if (categoryModel?.isFollowing == true) R.string.following_menu
                else R.string.follow
            )
            setOnClickListener {
                onFollowClick(categoryModel, this@CategoryHolder, it)
            }
        }

        binding.viewsCount.text = binding.viewsCount.context.getStringRes(R.string.count_views).format(
            categoryModel?.viewCount?.data?.toLong()?.formatLong() ?: "-"
        )

        binding.followersCount.text =
            categoryModel?.followersCount?.data?.toLong()?.formatLong() ?: "-"

        binding.categoryPicture.apply {
            loadBitmapImage(categoryModel?.thumbnail?.data)
            // The thumbnail and the row get a click listener only when their click action yields a
            // deep link URI.
            categoryModel?.thumbnail?.clickAction?.getDeepLinkUri()?.let { uri ->
                setOnClickListener {
                    onThumbnailClick(this@CategoryHolder, uri, ingredientName)
                }
            }
        }
        categoryModel?.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.root.setOnClickListener {
                onRootClick(this@CategoryHolder, uri, ingredientName)
            }
        }
    }

    private companion object {
        /**
         * Follow taps report the holder's own layoutPosition with 0, unlike the feed taps, which
         * add one to the position and pass 1.
         */
        @JvmStatic
        private fun onFollowClick(
            categoryModel: CategoryModel?,
            categoryHolder: CategoryHolder,
            view: View?,
        ) {
            // Only an explicit "not following" state triggers the follow action
            val isAlreadyFollow = categoryModel?.isFollowing ?: true
            if (!isAlreadyFollow) categoryHolder.feedUIListener?.onCategoryClicked(
                categoryModel, categoryHolder.layoutPosition, 0
            )
        }

        /**
         * For a holder at layoutPosition 3, a thumbnail tap passes 4 and 1 to onFeedClicked, with
         * the ingredient_name analytics value, which may be null.
         */
        @JvmStatic
        private fun onThumbnailClick(
            categoryHolder: CategoryHolder,
            deepLinkUri: Uri,
            ingredientName: String?,
        ) {
            categoryHolder.feedUIListener?.onFeedClicked(
                deepLinkUri, categoryHolder.layoutPosition + 1, 1, ingredientName
            )
        }

        /**
         * Sends the same arguments as a thumbnail tap, only with the URI taken from the category's
         * own click action.
         */
        @JvmStatic
        private fun onRootClick(
            categoryHolder: CategoryHolder,
            deepLinkUri: Uri,
            ingredientName: String?,
        ) {
            categoryHolder.feedUIListener?.onFeedClicked(
                deepLinkUri, categoryHolder.layoutPosition + 1, 1, ingredientName
            )
        }
    }
}
