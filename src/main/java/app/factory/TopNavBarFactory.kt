package app.factory

import analytics.SearchTab
import app.binding.FeedImageTagItemBinding
import app.feed2.TagViewHolder
import app.feed2.TagsViewHolder

/** The trending search tab shows its tags as search history (with delete); every other feed as plain tags. */
object TopNavBarFactory {
    fun create(feedType: Int, binding: FeedImageTagItemBinding): TagViewHolder =
        if (feedType == SearchTab.TRENDING.type) TagsViewHolder(binding) else TagViewHolder(binding)
}
