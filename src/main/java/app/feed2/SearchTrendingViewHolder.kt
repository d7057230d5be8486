/*
 * Extends the image, title, subtitle and call-to-action row binding for trending search entries.
 * After the parent binds, it replaces the root tap handler when the model has a deep link. A tap
 * logs a search_query event with the tab's source parameters, then opens the deep link, then
 * submits the search with the position and the _pk_ and type analytics values.
 */
package app.feed2

import app.adapters.HomeFeedAdapter.HomeSectionListener
import app.binding.FeedSquareCtaItemBinding
import app.util.EventHelper
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.ImageTitleSubTitleCtaModel

class SearchTrendingViewHolder(binding: FeedSquareCtaItemBinding) :
    ImageTitleSubTitleCtaViewHolder(binding) {

    override fun bindComponent(componentModel: ComponentModel?, listener: HomeSectionListener?) {
        // Runs first, so the root listener set below is the last one applied.
        super.bindComponent(componentModel, listener)
        val data = componentModel?.getParsedModel() as? ImageTitleSubTitleCtaModel
        val ingredientName = componentModel?.analytics?.get("ingredient_name")?.asString
        val pk = componentModel?.analytics?.get("_pk_")?.asString
        val type = componentModel?.analytics?.get("type")?.asString
        val sectionTitle = componentModel?.analytics?.get("section_title")?.asString

        data?.let { ctaModel ->
            ctaModel.clickAction?.getDeepLinkUri()?.let { deepLinkUri ->
                binding.root.setOnClickListener {
                    binding.root.context?.let { context ->
                        val params = EventHelper.getTabInfo()?.toSourceJson()?.apply {
                            put("query_source_type", "trending")
                            put("autosuggest_shown", false)
                            put("query", ctaModel.title?.data ?: "")
                            put("autosuggest_clicked", false)
                            put("autosuggest_position", "-1")
                            put("section_title", "$sectionTitle")
                            // A missing or empty type is reported as term; otherwise the type is
                            // lowercased.
                            put("clicked_query_type", if (type.isNullOrEmpty()) "term" else type.lowercase())
                        }
                        EventHelper.logJsonEvent(context, "search_query", params)
                    }
                    listener?.onDeepLinkClick(deepLinkUri, layoutPosition + 1, ingredientName)
                    listener?.onSearchSubmit(layoutPosition, pk, type)
                }
            }
        }
    }
}
