/*
 * Turns a thumbnail-and-subtitle row into a tappable search suggestion. bind lets the parent bind
 * the row, then builds a click closure that logs a search_query event and reports the tap through
 * onSearchClicked and onFeedClicked. The root view gets the listener only when the model's click
 * action has a deep link. onSearchClick only forwards the deep link to that closure.
 */
package app.feed2

import android.net.Uri
import android.view.ViewGroup
import app.adapters.FeedAdapter
import app.util.getTabInfo
import app.util.logJsonEvent
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.ThumbnailTitleSubtitle

class SearchSuggestionViewHolder : ThumbnailSubtitleHolder {

    constructor(componentModel: ComponentModel?, container: ViewGroup?) : super(componentModel, container)

    override fun bind(feedUIListener: FeedAdapter.FeedUIListener?, position: Int) {
        super.bind(feedUIListener, position)

        // Returning here leaves the row as the parent bound it, with no suggestion click listener.
        val thumbnailSubtitle =  component?.getParsedModel() as? ThumbnailTitleSubtitle ?: return
        //analytics
        val pk : String? = component?.analytics?.get("_pk_")?.asString
        val type : String? = component.analytics?.get("type")?.asString
        val ingredientName : String? = component.analytics?.get("ingredient_name")?.asString

        // The event is logged only when the root view has a context, but both listener calls below
        // run either way. onSearchClicked gets the 0-based position, while onFeedClicked gets
        // position + 1.
        val onClickListener: (Uri) -> Unit = { uri ->
            val context = binding.root.context
            if (context != null) {
                // search query event built on top of the current search event data
                val properties = getTabInfo()?.toJson()?.apply {
                    // If getTabInfo() returns null, apply never runs and properties stays null,
                    // and that null is what logJsonEvent receives.
                    put("query_source_type", "keyboard")
                    put("autosuggest_shown", true)
                    // A missing title label is logged as an empty query.
                    put("query", thumbnailSubtitle.title?.label ?: "")
                    put("autosuggest_clicked", true)
                    // Stored as a 1-based string, so position 0 is logged as "1".
                    put("autosuggest_position", (position + 1).toString())
                    put("clicked_query_type", if (type.isNullOrEmpty()) "term" else type.lowercase())
                }
                context.logJsonEvent("search_query", properties)
            }
            feedUIListener?.onSearchClicked(1, position, pk, type ?: "")
            feedUIListener?.onFeedClicked(uri, position + 1, 1, ingredientName)
        }
        //click action
        thumbnailSubtitle.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.root.setOnClickListener { onSearchClick(onClickListener, uri) }
        }
    }

    private companion object {
        val onSearchClick = {
            onClickListener: (Uri) -> Unit,
            deepLinkUri: Uri,
            ->
            onClickListener(deepLinkUri)
            Unit
        }
    }
}
