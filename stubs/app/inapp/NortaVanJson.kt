// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package app.inapp

import org.json.JSONArray
import org.json.JSONObject
import qg.NortaVanEvent
import testmodel.TestInAppRequest

fun nortaVanDataPointToJson(event: NortaVanEvent): JSONObject =
    JSONObject().put("name", event.eventName).put("attributes", event.attributes).put("time", event.time)

fun nortaVanDataToJson(request: TestInAppRequest): JSONObject = JSONObject()
    .put("sessionId", request.sessionId)
    .put("basicInfo", request.basicInfo)
    .put("inApps", JSONArray(request.inApps.map { nortaVanDataPointToJson(it) }))
