/*
 * Shows the empty-rewards image from a URL that may be null, with the category background as
 * placeholder.
 */
package ui.rewards

import app.base.BindingViewHolder
import app.binding.NoRewardsBinding
import app.util.loadImageWithPlaceholder
import com.showtimeapp.R

class EmptyRewardsViewHolder(binding: NoRewardsBinding) :
    BindingViewHolder<NoRewardsBinding>(binding) {

    fun loadImage(imageUrl: String?) {
        binding.noRewardsImage.loadImageWithPlaceholder(imageUrl, R.drawable.category_background)
    }
}
