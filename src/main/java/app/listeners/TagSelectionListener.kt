package app.listeners

/** Told the tag of the bottom sheet view that was dismissed (-1 when it has none). */
interface TagSelectionListener {
    fun onTagSelected(tag: Int)
}
