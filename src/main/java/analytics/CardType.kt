package analytics

import com.showtimeapp.R

/** How a video card is drawn: which parts of VideoViewHolder's card show depends on it. */
enum class CardType {
    LARGE,
    GRID,
    GAME,
    STREAMER,
    SUGGESTED,
    NEXT_VIDEO;

    /** The card's layout: the full-width card for large ones, the medium card for a game's or streamer's list, else the small card. */
    val layoutRes: Int
        get() = when (this) {
            LARGE -> R.layout.feed_full_video_item
            GAME, STREAMER -> R.layout.feed_medium_vod_item
            GRID, SUGGESTED, NEXT_VIDEO -> R.layout.feed_small_vod_item
        }
}
