package app.analytics

/** The layout of a feed row, as the backend sends it in row_type. */
enum class RowType(val value: Int) {
    FULL_WIDTH(1),
    SECTION(2),
    FLEXBOX_SECTION(3),
    FULL_WIDTH_AD(4),
    FULL_WIDTH_LARGE_AD(5),
    BANNER_V2(6);

    companion object {
        /** Rows of another type are dropped from a feed. */
        fun isSupported(rowType: Int?): Boolean = entries.any { it.value == rowType }
    }
}
