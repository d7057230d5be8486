/*
 * Reuses the horizontal section binding unchanged, then swaps the inner list's layout manager for
 * a flexbox one, so items are laid out by flexbox rules instead of in one linear row.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.adapters.FeedAdapter.FeedUIListener
import app.binding.FeedSectionItemBinding
import app.util.FeedImpressionTracker
import com.google.android.flexbox.FlexboxLayoutManager
import com.belsanix.ivory.core.model.data.home.FeedResponse

class FlexSectionHolder(
    binding: FeedSectionItemBinding, feedImpressionEventHelper: FeedImpressionTracker?, viewPool: RecyclerView.RecycledViewPool
) : HorizontalSectionHolder(binding, feedImpressionEventHelper, viewPool) {

    override fun bind(feed: FeedResponse, feedUIListener: FeedUIListener?) {
        super.bind(feed, feedUIListener)
        // Must follow super.bind, whose setupRecyclerView installs a LinearLayoutManager that this
        // replaces; the parent's LinearLayoutManager casts then find nothing, so PLAY_ONE centring
        // in onScrolled never runs.
        binding.horizontalRecyclerView.layoutManager = FlexboxLayoutManager(binding.rootView.context)
    }
}
