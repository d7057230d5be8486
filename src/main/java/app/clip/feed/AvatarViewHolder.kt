/*
 * Shows one avatar as a circular image and reports taps on it, with its model, to the adapter's
 * listener.
 */
package app.clip.feed

import app.adapters.AvatarAdapter
import app.base.BindingViewHolder
import app.binding.AvatarItemBinding
import app.util.loadCircularImage
import com.belsanix.ivory.core.model.data.user.AvatarInfo

class AvatarViewHolder(
    binding: AvatarItemBinding,
    private val clickListener: AvatarAdapter.AvatarClickListener): BindingViewHolder<AvatarItemBinding>(binding) {

    fun bind(model: AvatarInfo) {
        binding.avatarImage.loadCircularImage(model.avatar)
        // Set again on every bind, so a recycled holder reports the item it now shows.
        binding.avatarImage.setOnClickListener { clickListener.onAvatarClicked(model) }
    }
}
