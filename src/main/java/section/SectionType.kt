package section

/** The layout of a section in the rewards feed. */
enum class SectionType(val value: Int) {
    SECTION_TYPE_1(1),
    SECTION_TYPE_2(2),
    HEADER(3),
    SECTION_BANNER(4),
    NO_BANNER(5),
    BANNER_AD(6),
    GAME(7),
    STREAMER(8),
    HISTORY_RULES(9);

    companion object {
        /** An unknown or missing value gives SECTION_TYPE_1. */
        fun fromValue(value: Int?): SectionType = entries.firstOrNull { it.value == value } ?: SECTION_TYPE_1
    }
}
