package analytics

/** The kind of page the scoped web screen shows; value is its "web_view_type" extra. */
enum class WebPageType(val value: Int) {
    EXTERNAL_WEB_PAGE(0)
}
