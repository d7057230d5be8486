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

        // Drops the kept events of that name, once they need not be sent any more.
        fun removeEvent(eventName: String) {
            val store = getAppStore().pendingAmpEvents
            val list = store.get() ?: return
            list.events.removeAll { it.eventName == eventName }
            store.set(list)
        }
    }
}
