/*
 * Fills a reusable feed row for a tag chip from a parsed TagsModel. It sets an optional leading
 * icon, the tag name, and a background with the model's border and fill colours. It also sets
 * deep-link listeners on the icon and on the whole row. Listeners are cleared before they are set
 * again, so a recycled row keeps no action from the item it showed before. The class and bind are
 * open for subclasses.
 */
package app.feed2

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import app.adapters.HomeFeedAdapter
import app.base.BindingViewHolder
import app.binding.FeedImageTagItemBinding
import app.util.AndroidUtils
import app.util.loadImageFromUrl
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.TagsModel
import com.showtimeapp.R
import androidx.core.content.res.ResourcesCompat

open class TagViewHolder(binding: FeedImageTagItemBinding) :
    BindingViewHolder<FeedImageTagItemBinding>(binding) {

    companion object {
        private fun onTagImageClick(
            listener: HomeFeedAdapter.HomeSectionListener?,
            uri: Uri,
            holder: TagViewHolder,
            sectionName: String?,
            v: View,
        ) {
            // Both click handlers pass the row position as 1-based, together with the component's
            // section name.
            listener?.onDeepLinkClick(uri, holder.layoutPosition + 1, sectionName)
        }

        private fun onTagClick(
            listener: HomeFeedAdapter.HomeSectionListener?,
            uri: Uri,
            holder: TagViewHolder,
            sectionName: String?,
            v: View,
        ) {
            listener?.onDeepLinkClick(uri, holder.layoutPosition + 1, sectionName)
        }
    }

    open fun bind(
        component: ComponentModel?,
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
    ) {
        val model = component?.getParsedModel() as? TagsModel
        val sectionName = component?.analytics?.get("ingredient_name")?.asString

        binding.apply {
            // Load optional leading icon and set click action (if provided)
            startIcon.loadImageFromUrl(model?.tagImage?.data)
            // The icon is hidden when its URL is null or empty.
            startIcon.setVisibleOrGone(!model?.tagImage?.data.isNullOrEmpty())
            // The icon is reset to not clickable first, and it becomes clickable again only if the
            // model has a deep link.
            startIcon.setOnClickListener(null)
            startIcon.isClickable = false
            model?.tagImage?.clickAction?.getDeepLinkUri()?.let { uri ->
                startIcon.setOnClickListener { v ->
                    onTagImageClick(
                        sectionClickListener,
                        uri,
                        this@TagViewHolder,
                        sectionName,
                        v
                    )
                }
            }

            // Text
            title.text = model?.tagName?.data
            // Background and border from the provided colors
            val drawable = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.bg_tag_border,
                null
            )?.mutate()

            // The background is only replaced when the resource is a GradientDrawable. Otherwise
            // the view keeps its current background.
            if (drawable is GradientDrawable) {
                val borderColor = model?.tagRimColor?.data
                if (borderColor != null) {
                    // The border is 1 dp wide. Color.parseColor throws IllegalArgumentException
                    // for a colour string it cannot parse.
                    drawable.setStroke(AndroidUtils.dpToPx(1f), Color.parseColor(borderColor))
                }
                val fillColor = model?.tagBgColor?.data
                if (fillColor != null) {
                    // A null colour leaves that attribute as the resource defines it. This holds
                    // because the drawable is loaded fresh and mutated on every bind, so colours
                    // from a previous item do not carry over.
                    drawable.setColor(Color.parseColor(fillColor))
                }
                tagBackground.background = drawable
            }

            // Root click action
            root.setOnClickListener(null)
            // The row becomes clickable only when the model has a deep link, and the listener is
            // cleared just before.
            model?.clickAction?.getDeepLinkUri()?.let { uri ->
                root.setOnClickListener { v ->
                    onTagClick(
                        sectionClickListener,
                        uri,
                        this@TagViewHolder,
                        sectionName,
                        v,
                    )
                }
            }
        }
    }
}
