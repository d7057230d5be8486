// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package testmodel

import org.json.JSONObject
import qg.NortaVanEvent

data class TestInAppRequest(val sessionId: String, val basicInfo: JSONObject, val inApps: List<NortaVanEvent>)
