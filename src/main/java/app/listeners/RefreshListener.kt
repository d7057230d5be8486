package app.listeners

/** A screen whose list can be asked to show its refreshed content. */
interface RefreshListener {
    fun onRefreshRequested()
}
