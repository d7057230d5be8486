package analytics

/** How a video card is drawn: which parts of VideoViewHolder's card show depends on it. */
enum class CardType {
    LARGE,
    GRID,
    GAME,
    STREAMER,
    SUGGESTED,
    NEXT_VIDEO
}
