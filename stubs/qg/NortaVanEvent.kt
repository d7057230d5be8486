// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package qg

import org.json.JSONObject
import utils.LogTimestamp

/** An event of a test in-app session: its name, attributes and when it happened. */
data class NortaVanEvent(
    val eventName: String,
    val attributes: JSONObject = JSONObject(),
    val time: String = LogTimestamp.now(),
)
