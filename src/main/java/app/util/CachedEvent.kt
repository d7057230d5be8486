package app.util

/**
 * An analytics event kept in the app store (pendingAmpEvents) until it is sent.
 */
data class CachedEvent(val eventName: String, val properties: String?) {
    data class CachedEventList(val events: ArrayList<CachedEvent> = ArrayList())

    companion object {
        /** Drops every event still waiting to be sent. */
        fun clearEvents() {
            getAppStore().pendingAmpEvents.set(null)
        }
    }
}
