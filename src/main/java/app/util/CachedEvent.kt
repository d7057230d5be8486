package app.util

import android.content.Context
import org.json.JSONObject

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

        /** Keeps the event under its name until it is sent; a later call replaces the kept one. */
        fun addOrUpdateEvent(eventName: String, properties: JSONObject, unicornProperties: JSONObject?) {
            val store = getAppStore().pendingAmpEvents
            val list = store.get() ?: CachedEventList()
            list.events.removeAll { it.eventName == eventName }
            list.events.add(CachedEvent(eventName, properties.toString()))
            store.set(list)
        }
    }
}

/** Sends the events that a session cut off before its end left kept, then drops them. */
fun Context.flushEvents() {
    val events = getAppStore().pendingAmpEvents.get()?.events ?: return
    CachedEvent.clearEvents()
    events.forEach { logTrackedJsonEvent(it.eventName, it.properties?.let { props -> JSONObject(props) }) }
}
