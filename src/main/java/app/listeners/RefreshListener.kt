package app.listeners

/** A host screen that reloads its content when a fragment it holds asks for it. */
interface RefreshListener {
    fun onRefreshRequested()
}
