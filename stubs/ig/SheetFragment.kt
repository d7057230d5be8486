// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package ig

import org.json.JSONObject

/** What triggered a campaign: the event's name and attributes, and when. */
data class SheetFragment(val eventName: String, val attributes: JSONObject, val timestamp: String)
