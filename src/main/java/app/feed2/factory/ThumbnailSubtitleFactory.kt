package app.feed2.factory

import analytics.SearchTab
import android.view.ViewGroup
import app.feed2.SearchSuggestionViewHolder
import app.feed2.ThumbnailSubtitleHolder
import com.belsanix.ivory.core.model.data.home.ComponentModel

/** The search's autosuggestions show their thumbnail rows as search suggestions; every other feed the plain row. */
object ThumbnailSubtitleFactory {
    fun create(feedType: Int?, component: ComponentModel?, container: ViewGroup?): ThumbnailSubtitleHolder =
        if (feedType == SearchTab.AUTO_SUGGESTIONS.type) SearchSuggestionViewHolder(component, container)
        else ThumbnailSubtitleHolder(component, container)
}
