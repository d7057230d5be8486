/*
 * Binds one Tag into a tag item row: shows its display name, shows the selected marker only when
 * the tag is selected, and reports row clicks to the listener by position.
 */
package gallefen

import app.adapters.GameTagAdapter
import app.base.BindingViewHolder
import app.binding.ItemGameTagBinding
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.user.Tag

class GameTagViewHolder(
    binding: ItemGameTagBinding,
    private val listener: GameTagAdapter.GameTagListener
) : BindingViewHolder<ItemGameTagBinding>(binding) {

    fun bindTag(tag: Tag, position: Int) {
        binding.tagView.text = tag.display_name
        binding.root.setOnClickListener { listener.onTagClicked(position) }
        binding.selected.setVisibleOrGone(tag.is_selected)
    }
}
