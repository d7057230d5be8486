package analytics

/** The format of a chat sticker. */
enum class StickerType(val value: Int) {
    IMAGE(1),
    GIF(2),
    LOTTIE(3);

    companion object {
        /** An unknown or missing value gives IMAGE. */
        fun fromValue(value: Int?): StickerType = entries.firstOrNull { it.value == value } ?: IMAGE
    }
}
