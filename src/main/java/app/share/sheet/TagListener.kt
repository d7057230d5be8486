package app.share.sheet

/**
 * Callback for a tag chosen by its plain string value.
 */
interface TagListener {
    fun onTagSelected(tag: String)
}
