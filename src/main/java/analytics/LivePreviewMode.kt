package analytics

/**
 * When live previews play, as stored in the user's autoplay setting; callers read the stored
 * number as value or as code.
 */
enum class LivePreviewMode(val value: Int) {
    OFF(0),
    MOBILE_DATA(1),
    WIFI(2);

    val code: Int get() = value
}
