/*
 * Stand-in for the push/engagement SDK's event Properties (the SDK is not served), under the
 * shrunk name the app imports: the attributes of one tracked event.
 */
package qd

class e_2 {
    val attributes = LinkedHashMap<String, Any?>()

    fun b(key: String, value: Any?): e_2 = apply { attributes[key] = value }
}
