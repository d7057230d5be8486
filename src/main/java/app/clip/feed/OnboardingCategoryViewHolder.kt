/*
 * Binds one onboarding category cell. It loads the image when a URL is present, shows the selected
 * marker from the category's flag, sets the label, and reports taps through PositionListener.
 */
package app.clip.feed

import android.view.View
import app.base.BindingViewHolder
import app.binding.SetupGameItemBinding
import app.callback.PositionListener
import app.util.loadImageFromUrl
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.core.Category

class OnboardingCategoryViewHolder(
    binding: SetupGameItemBinding,
    private val onBoardingItemListener: PositionListener,
) : BindingViewHolder<SetupGameItemBinding>(binding) {

    fun bindCategory(category: Category, position: Int) {
        category.imageURL?.let {
            binding.categoryImage.loadImageFromUrl(it)
        }
        // Enabling 'selected' state
        binding.selected.setVisibleOrGone(category.isSelected)
        binding.gameName.text = category.label

        // The click reports the position given to bindCategory rather than reading the holder's
        // adapter position.
        binding.contentLayout.setOnClickListener { view ->
            onCategoryClick(position, view)
        }
    }

    private fun onCategoryClick(position: Int, view: View) {
        onBoardingItemListener.onIndexSelected(position)
    }

}
