/*
 * Binds a square card with title, subtitle, CTA and thumbnail from a component's
 * ImageTitleSubTitleCtaModel. Every tap goes to the section listener's onDeepLinkClick with the
 * 1-based position and the ingredient_name analytics value. The three text views always get a new
 * listener, even when their deep link is null. The thumbnail and the root first have their
 * listener removed and get a new one only when a deep link exists, so a listener from an earlier
 * bind never survives on them.
 */
package app.feed2

import app.adapters.HomeFeedAdapter
import app.base.BindingViewHolder
import app.binding.FeedSquareCtaItemBinding
import app.util.loadImageFromUrl
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.ImageTitleSubTitleCtaModel

open class ImageTitleSubTitleCtaViewHolder(binding: FeedSquareCtaItemBinding) :
    BindingViewHolder<FeedSquareCtaItemBinding>(binding) {
    open fun bindComponent(
        component: ComponentModel?,
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?
    ) {

        // A missing component or a different model type gives null, leaving every text empty and
        // hidden.
        val model = component?.getParsedModel() as? ImageTitleSubTitleCtaModel
        val ingredientName = component?.analytics?.get("ingredient_name")?.asString
        binding.title.apply {
            text = model?.title?.data
            // Visibility follows whether the text is non-empty, so a blank title takes no visible
            // space.
            setVisibleOrGone(model?.title?.data.isNullOrEmpty().not())
            // The listener is set even when no deep link is present
            val deeplink = model?.title?.clickAction?.getDeepLinkUri()
            // layoutPosition is read when the tap happens, not at bind time, so the reported
            // position follows the holder's current place.
            setOnClickListener {
                sectionClickListener?.onDeepLinkClick(
                    deeplink,
                    layoutPosition + 1,
                    ingredientName
                )
            }
        }
        binding.subTitle.apply {
            text = model?.subTitle?.data
            setVisibleOrGone(model?.subTitle?.data.isNullOrEmpty().not())
            // The subtitle follows the title's rule: always listening, with a deep link that may
            // be null.
            val deeplink = model?.subTitle?.clickAction?.getDeepLinkUri()
            setOnClickListener {
                sectionClickListener?.onDeepLinkClick(
                    deeplink,
                    layoutPosition + 1,
                    ingredientName
                )
            }
        }

        binding.cta.apply {
            text = model?.ctaText?.data
            // A missing CTA label hides the button, though its listener is still attached.
            setVisibleOrGone(model?.ctaText?.data.isNullOrEmpty().not())
            val deeplink = model?.ctaText?.clickAction?.getDeepLinkUri()
            setOnClickListener {
                sectionClickListener?.onDeepLinkClick(
                    deeplink,
                    layoutPosition + 1,
                    ingredientName
                )
            }
        }


        binding.thumbnail.loadImageFromUrl(model?.thumbnail?.data)
        binding.thumbnail.setOnClickListener(null)
        // Clearing the listener alone leaves the view clickable; setting a lambda below makes it
        // clickable again only when a deep link exists.
        binding.thumbnail.isClickable = false
        model?.thumbnail?.clickAction?.getDeepLinkUri()?.let { deeplink ->
            binding.thumbnail.setOnClickListener {
                sectionClickListener?.onDeepLinkClick(
                    deeplink,
                    layoutPosition + 1,
                    ingredientName
                )
            }
        }


        // Without this reset, a root listener from a previous bind would still fire when the new
        // model has no top-level deep link.
        binding.root.setOnClickListener(null)
        model?.clickAction?.getDeepLinkUri()?.let { deeplink ->
            binding.root.setOnClickListener {
                sectionClickListener?.onDeepLinkClick(deeplink, layoutPosition + 1, ingredientName)
            }
        }
    }
}
