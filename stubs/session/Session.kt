// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package session

import org.json.JSONObject

/** A running test in-app session: its id and the device's basic info sent with each batch. */
data class NortaVanMeta(val sessionId: String, val attributes: JSONObject)

data class SessionTerminationMeta(val sessionId: String)
