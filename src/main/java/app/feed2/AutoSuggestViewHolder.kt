/*
 * Adds autosuggest search tags to the whole-row tap of a trending row. bindTrendingSection first
 * lets TrendingSectionViewHolder bind the row. It then puts a new root click listener in place of
 * the one the parent set. That listener passes through onAutoSuggestClick, which may append query
 * parameters to the deep link before handing it to onFeedClicked.
 */
package app.feed2

import android.net.Uri
import android.view.ViewGroup
import analytics.SearchTab
import app.adapters.FeedAdapter
import app.adapters.HomeFeedAdapter
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.TrendingModel

class AutoSuggestViewHolder : TrendingSectionViewHolder {

    constructor(componentModel: ComponentModel?, container: ViewGroup?) : super(componentModel, container)

    override fun bindTrendingSection(sectionClickListener: HomeFeedAdapter.HomeSectionListener?, feedUIListener: FeedAdapter.FeedUIListener?, position: Int) {
        super.bindTrendingSection(sectionClickListener, feedUIListener, position)
        // The parent has already bound the row when this check runs, so a model that is not a
        // TrendingModel keeps the parent's binding and listeners.
        val trendingModel = component?.getParsedModel() as? TrendingModel ?: return

        //analytics
        val ingredientName: String? = component.analytics?.get("ingredient_name")?.asString
        val type: String? = component.analytics?.get("type")?.asString
        // A missing feed_type becomes -1, so the autosuggest parameters are added only when it
        // equals SearchTab.AUTO_SUGGESTIONS.type.
        val feedType: Int = component.componentData?.get("feed_type")?.asInt ?: -1

        // This replaces the root listener that super set for the same deep link, so a root tap
        // reaches onFeedClicked here but no longer calls onDeepLinkClick.
        trendingModel.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.root.setOnClickListener {
                // The position is captured at bind time and reported 1-based, so position 0 is
                // sent as 1.
                onAutoSuggestClick(feedType, uri, type, position, feedUIListener, ingredientName)
            }
        }
    }

    private companion object {
        /**
         * Lambdas declared with explicit parameter types that end in Unit, so they are typed as
         * Unit-returning functions whatever the last call returns.
         */
        val onAutoSuggestClick = {
            feedType: Int,
            uri: Uri,
            type: String?,
            position: Int,
            feedUIListener: FeedAdapter.FeedUIListener?,
            ingredientName : String?,
            ->

            var deepLinkUri : Uri = uri
            if (feedType == SearchTab.AUTO_SUGGESTIONS.type) {
                // For example, type "Ingredient" at position 2 appends autosuggest_shown=true,
                // autosuggest_clicked=true, autosuggest_position=3 and
                // clicked_query_type=ingredient. A null or empty type gives false, false, -1 and
                // term.
                deepLinkUri = uri.buildUpon()
                    .appendQueryParameter("query_source_type", "keyboard")
                    .appendQueryParameter("autosuggest_shown", (!type.isNullOrEmpty()).toString())
                    .appendQueryParameter("autosuggest_clicked", (!type.isNullOrEmpty()).toString())
                    .appendQueryParameter("autosuggest_position", if (!type.isNullOrEmpty()) (position + 1).toString() else "-1")
                    .appendQueryParameter("clicked_query_type", if(type.isNullOrEmpty()) "term" else type.lowercase())
                    .build()
            }

            feedUIListener?.onFeedClicked(deepLinkUri, position + 1, 1, ingredientName)
            Unit
        }
    }
}
