package app.factory

import analytics.SearchTab
import app.binding.FeedSquareCtaItemBinding
import app.feed2.ImageTitleSubTitleCtaViewHolder
import app.feed2.SearchTrendingViewHolder

/** The trending search tab binds its square cards as search entries; every other feed as plain cards. */
object SquareImageTitleSubtitleCtaFactory {
    fun create(feedType: Int, binding: FeedSquareCtaItemBinding): ImageTitleSubTitleCtaViewHolder =
        if (feedType == SearchTab.TRENDING.type) SearchTrendingViewHolder(binding) else ImageTitleSubTitleCtaViewHolder(binding)
}
