/*
 * Stand-in for the push/engagement SDK's event Properties (the SDK is not served): the
 * attributes of one tracked event.
 */
package com.moengage.core

class Properties {
    val attributes = LinkedHashMap<String, Any?>()

    fun addAttribute(key: String, value: Any?): Properties = apply { attributes[key] = value }
}
