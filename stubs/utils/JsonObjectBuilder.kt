// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package utils

import org.json.JSONObject

class JsonObjectBuilder {
    private val json = JSONObject()

    fun put(key: String, value: Any?): JsonObjectBuilder {
        json.put(key, value)
        return this
    }

    fun build(): JSONObject = json
}
