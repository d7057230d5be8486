/*
 * Binds a circular image item from an ImageModel, loading the thumbnail and attaching deep-link
 * click handlers to the thumbnail and the whole item. Both listeners are cleared first and set
 * again only when the model supplies a link. Each tap reaches HomeSectionListener.onDeepLinkClick
 * with the one-based position and the ingredient_name analytics value.
 */
package app.feed2

import android.net.Uri
import app.adapters.HomeFeedAdapter
import app.base.BindingViewHolder
import app.binding.CircularImageItemBinding
import app.util.loadImageFromUrl
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.ImageModel

class ImageViewHolder(
    binding: CircularImageItemBinding
) : BindingViewHolder<CircularImageItemBinding>(binding) {

    fun bindImage(
        component: ComponentModel?,
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?
    ) {
        val model = component?.getParsedModel() as? ImageModel
        val ingredient = component?.analytics?.get("ingredient_name")?.asString
        binding.apply {

            val thumb = model?.thumbnail?.data
            thumbnail.loadImageFromUrl(thumb)
            thumbnail.setOnClickListener(null)
            // Clearing the listener leaves the view clickable, so clickable is reset here; without
            // this, a reused holder whose earlier item had a link would still respond to taps.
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

    private fun onThumbnailClick(
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
        uri: Uri,
        ingredient: String?
    ) {
        // layoutPosition is zero-based, so the third item (position 2) is reported as 3.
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
