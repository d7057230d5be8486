package app.analytics

/**
 * Feed row kinds; value is the row_type that the feed API sends.
 */
enum class RowType(val value: Int) {
    SECTION(1),
    FULL_WIDTH(2),
    BANNER_V2(3),
    FLEXBOX_SECTION(4),
    FULL_WIDTH_AD(5),
    FULL_WIDTH_LARGE_AD(6);
}
