package app.analytics

/** A feed component, as the backend sends it in the component id. */
enum class ComponentType(val id: Int) {
    FULL_WIDTH_VOD_OR_LIVE(1),
    MEDIUM_WIDTH_VOD(2),
    SMALL_WIDTH_VOD(3),
    CIRCULAR_IMAGE(4),
    ANNOUNCEMENT_BIG(5),
    ANNOUNCEMENT_SMALL(6),
    CATEGORY_PORTRAIT_FOLLOW(7),
    TOP_NAV_BAR(8),
    STREAMERS(9),
    SQUARE_IMAGE_TITLE_SUBTITLE_CTA(10),
    PORTRAIT_IMAGE_TITLE_SUBTITLE_CTA(11),
    SWIPE_ABLE_IMAGES(12),
    FULL_WIDTH_AD(13),
    FULL_WIDTH_LARGE_AD(14),
    MEDIUM_WIDTH_AD(15),
    SMALL_WIDTH_AD(16),
    FULL_WIDTH_PROFILE(17),
    FULL_WIDTH_VIDEO(18),
    FULL_WIDTH_CATEGORY(19),
    FULL_WIDTH_LABEL(20),
    THUMBNAIL_TITLE_SUBTITLE_END_IMAGE(21),
    FEATURED_CARD(22);

    val value: Int
        get() = id

    companion object {
        /** The type the backend's component id stands for; null for an id this app does not know. */
        fun fromId(id: Int): ComponentType? = values().firstOrNull { it.id == id }

        /** Impressions are told apart by component type, so only an id this app knows is tracked. */
        fun isTrackable(id: Int): Boolean = fromId(id) != null
    }
}
