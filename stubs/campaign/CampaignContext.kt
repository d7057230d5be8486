// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package campaign

import org.json.JSONObject

/** The campaign's context attributes as the server sent them, reported back with each campaign event. */
class CampaignContext(val attributes: JSONObject) {
    override fun toString(): String = "CampaignContext(attributes=$attributes)"
}
