// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package entities

import org.json.JSONObject

/** A stored test-session event: data is the event as JSON text, time in epoch seconds. */
data class DataPoint(val id: Long, val sessionId: String, val time: Long, val data: String)

/** Up to 100 data points packed into one request body. */
data class Batch(val id: Long, val payload: JSONObject, val time: Long)
