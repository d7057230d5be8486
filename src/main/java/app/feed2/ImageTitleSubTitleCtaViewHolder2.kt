/*
 * Binds a portrait feed item from an ImageTitleSubTitleCtaModel. The title, subtitle and CTA each
 * hide when their text is null or empty, the live badge shows only when isLive is true, and the
 * thumbnail loads from its URL. Each tappable part calls HomeSectionListener.onDeepLinkClick with
 * its own deep link, the holder's one-based position and the ingredient_name analytics value. On
 * every bind the thumbnail and root get either a listener or an explicit clear, which matters when
 * the holder is reused for another item.
 */
package app.feed2

import android.net.Uri
import app.adapters.HomeFeedAdapter
import app.base.BindingViewHolder
import app.binding.PortraitFeedItemBinding
import app.util.loadImageFromUrl
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.ImageTitleSubTitleCtaModel

class ImageTitleSubTitleCtaViewHolder2(
    binding: PortraitFeedItemBinding
) : BindingViewHolder<PortraitFeedItemBinding>(binding) {

    fun bindImageTitleSubTitleCta(
        component: ComponentModel?,
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?
    ) {
        val model = component?.getParsedModel() as? ImageTitleSubTitleCtaModel
        val ingredient = component?.analytics?.get("ingredient_name")?.asString
        binding.apply {
            title.apply {
                text = model?.title?.data
                // isNullOrEmpty treats a missing model, a missing title and empty text the same
                // way, so any of them hides the view.
                setVisibleOrGone(!model?.title?.data.isNullOrEmpty())
                val titleUri = model?.title?.clickAction?.getDeepLinkUri()
                // The listener is set whether or not titleUri is null, so a title without a click
                // action still calls onDeepLinkClick with a null uri; the subtitle and CTA below
                // work the same way.
                setOnClickListener { onTitleClick(sectionClickListener, titleUri, ingredient) }
            }
            subTitle.apply {
                text = model?.subTitle?.data
                setVisibleOrGone(!model?.subTitle?.data.isNullOrEmpty())
                val subTitleUri = model?.subTitle?.clickAction?.getDeepLinkUri()
                setOnClickListener { onSubTitleClick(sectionClickListener, subTitleUri, ingredient) }
            }
            cta.apply {
                text = model?.ctaText?.data
                setVisibleOrGone(!model?.ctaText?.data.isNullOrEmpty())
                val ctaUri = model?.ctaText?.clickAction?.getDeepLinkUri()
                setOnClickListener { onCtaClick(sectionClickListener, ctaUri, ingredient) }
            }
            liveIndicator.setVisibleOrGone(model?.isLive == true)
            val thumb = model?.thumbnail?.data
            thumbnail.loadImageFromUrl(thumb)
            // The elvis branch runs only when there is no deep link, because setOnClickListener
            // returns Unit, so the let result is never null.
            model?.thumbnail?.clickAction?.getDeepLinkUri()?.let { uri ->
                thumbnail.setOnClickListener { onThumbnailClick(sectionClickListener, uri, ingredient) }
            } ?: run {
                thumbnail.setOnClickListener(null)
                // Clearing the listener does not reset clickable, so it is turned off here;
                // otherwise a holder that once had a link would still take taps.
                thumbnail.isClickable = false
            }
            model?.clickAction?.getDeepLinkUri()?.let { uri ->
                root.setOnClickListener { onItemClick(sectionClickListener, uri, ingredient) }
            } ?: root.setOnClickListener(null)
        }
    }

    private fun onThumbnailClick(
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
        uri: Uri,
        ingredient: String?
    ) {
        sectionClickListener?.onDeepLinkClick(uri, layoutPosition + 1, ingredient)
    }

    private fun onItemClick(
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
        uri: Uri,
        ingredient: String?
    ) {
        sectionClickListener?.onDeepLinkClick(uri, layoutPosition + 1, ingredient)
    }

    private fun onTitleClick(
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
        uri: Uri?,
        ingredient: String?
    ) {
        // Unlike the thumbnail and root handlers, this one takes a nullable uri and passes it on
        // unchanged.
        sectionClickListener?.onDeepLinkClick(uri, layoutPosition + 1, ingredient)
    }

    private fun onSubTitleClick(
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
        uri: Uri?,
        ingredient: String?
    ) {
        sectionClickListener?.onDeepLinkClick(uri, layoutPosition + 1, ingredient)
    }

    private fun onCtaClick(
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
        uri: Uri?,
        ingredient: String?
    ) {
        sectionClickListener?.onDeepLinkClick(uri, layoutPosition + 1, ingredient)
    }
}
