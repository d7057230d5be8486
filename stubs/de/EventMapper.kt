// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package de

import org.json.JSONObject

object EventMapper {
    fun map(attributes: Map<String, Any?>): JSONObject = JSONObject(attributes)
}
