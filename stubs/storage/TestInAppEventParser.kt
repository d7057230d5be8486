// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package storage

import org.json.JSONObject
import qg.NortaVanEvent

/** Reads an event back from the JSON that nortaVanDataPointToJson wrote. */
class TestInAppEventParser {
    fun parse(json: JSONObject): NortaVanEvent =
        NortaVanEvent(json.getString("name"), json.optJSONObject("attributes") ?: JSONObject(), json.getString("time"))
}
