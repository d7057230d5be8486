package app.feed2.factory

import analytics.SearchTab
import android.view.ViewGroup
import app.feed2.AutoSuggestViewHolder
import app.feed2.TrendingSectionViewHolder
import com.belsanix.ivory.core.model.data.home.ComponentModel

/** The search's autosuggestions show their label rows with the suggestion analytics; every other feed the plain row. */
object TrendingSectionFactory {
    fun create(feedType: Int?, component: ComponentModel?, container: ViewGroup?): TrendingSectionViewHolder =
        if (feedType == SearchTab.AUTO_SUGGESTIONS.type) AutoSuggestViewHolder(component, container)
        else TrendingSectionViewHolder(component, container)
}
