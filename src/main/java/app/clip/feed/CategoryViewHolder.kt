/*
 * Fills one category card: it sets the image to the height given at construction, then the label,
 * live indicator, viewer count and follower count, and it installs a tap handler that records the
 * card's one-based position before opening the game screen.
 */
package app.clip.feed

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import app.base.BindingViewHolder
import app.binding.CategoryItemBinding
import app.util.EventHelper
import app.util.formatLong
import app.util.loadImageFromUrl
import app.util.openGameActivity
import app.util.updateVisibility
import com.belsanix.ivory.core.model.data.core.Category
import com.showtimeapp.R

class CategoryViewHolder(binding: CategoryItemBinding, private val imageHeight: Int) : BindingViewHolder<CategoryItemBinding>(binding) {
    @SuppressLint("SetTextI18n")
    fun bind(category: Category, position: Int) {
        (binding.categoryImage.layoutParams as FrameLayout.LayoutParams).height = imageHeight
        // Assigning the same params object back is what makes the view apply the changed height.
        binding.categoryImage.layoutParams = binding.categoryImage.layoutParams
        binding.categoryImage.loadImageFromUrl(category.imageURL)
        binding.categoryName.text = category.label
        binding.categoryLiveIndicator.visibility = if (category.isLive) View.VISIBLE else View.GONE
        // Negative counts are clamped to zero before formatting, so a count of -5 shows as the
        // formatted 0.
        binding.categoryViewerCard.text =
            context.getString(R.string.users_count).format(category.currentViews.coerceAtLeast(0L).formatLong())
        binding.categoryFollowersCard.text =
            category.followersCount.coerceAtLeast(0L).formatLong()
        binding.root.setOnClickListener {
            // The stored position is one-based, so the first card (position 0) records 1.
            EventHelper.getTabInfo()?.cardVPosition = position + 1
            context.openGameActivity(category)
        }
        binding.categoryViewerCard.updateVisibility()
    }
}
