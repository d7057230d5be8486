package g.o.b.a.p

import app.util.getTracker
import org.json.JSONObject

// The user events that a game opens and ends: an event is tracked when it opens, and tracked
// again with its duration in milliseconds when it ends.
class AmplitudeTracker {
    private val startTimes = HashMap<String, Long>()

    fun logUserEvent(eventName: String, properties: JSONObject?, unicornProperties: JSONObject?) {
        startTimes[eventName] = System.currentTimeMillis()
        getTracker()?.track(eventName, properties?.let { json -> json.keys().asSequence().associateWith { json.get(it) } })
    }

    fun endUserEvent(eventName: String) {
        val start = startTimes.remove(eventName) ?: return
        getTracker()?.track(eventName, mapOf("duration" to System.currentTimeMillis() - start))
    }

    companion object {
        @JvmField
        val sessionTracker = AmplitudeTracker()
    }
}
