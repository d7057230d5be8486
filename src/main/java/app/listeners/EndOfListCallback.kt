package app.listeners

/** Asks the screen for the next page when a list's adapter binds its last rows. */
interface EndOfListCallback {
    fun onEndOfList()
}
