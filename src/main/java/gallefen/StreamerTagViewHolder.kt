/*
 * Binds one Category into the shared tag item layout: shows its label, shows the selected marker
 * only for selected categories, and passes the bound position to the listener on click.
 */
package gallefen

import app.adapters.CategoryAdapter
import app.base.BindingViewHolder
import app.binding.ItemGameTagBinding
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.core.Category

class StreamerTagViewHolder(
    binding: ItemGameTagBinding,
    private val listener: CategoryAdapter.CategoryClickListener
) : BindingViewHolder<ItemGameTagBinding>(binding) {

    fun bindCategory(category: Category, position: Int) {
        binding.tagView.text = category.label
        binding.root.setOnClickListener { listener.onCategoryClicked(position) }
        binding.selected.setVisibleOrGone(category.isSelected)
    }
}
