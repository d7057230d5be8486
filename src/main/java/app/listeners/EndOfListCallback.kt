package app.listeners

/**
 * Told by a list's adapter when its last rows are bound, so the next page can be loaded.
 */
interface EndOfListCallback {
    fun onEndOfList()
}
