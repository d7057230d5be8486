/*
 * Builds a set of key/value properties on one private JSONObject. Every add, addNullable,
 * addMoneyRelatedProp, remove and toProperty call changes that same object and returns this, so
 * calls can be chained. bundle, toMap and get export the result.
 */
package com.belsanix.ivory.core.model.data.core

import android.os.Bundle
import app.util.formatPriceCents
import app.util.toBundle
import app.util.toMap
import org.json.JSONObject

class Property {

    private val props = JSONObject()

    constructor()

    constructor(key: String, value: Any) : this() {
        props.put(key, value)
    }

    /**
     * Adding a key that already exists replaces its earlier value.
     */
    fun add(key: String, value: Any): Property {
        this.props.put(key, value)
        return this
    }

    /**
     * A null amount leaves the properties unchanged. Otherwise the value stored is the result of
     * formatPriceCents, not the raw amount.
     */
    fun addMoneyRelatedProp(key: String, amountInPaisa: Long?): Property {
        amountInPaisa?.let {
            val amountInRupee = amountInPaisa.formatPriceCents()
            this.props.put(key, amountInRupee)
        }
        return this
    }

    /**
     * A null value adds nothing, so any existing value for the key stays.
     */
    fun addNullable(key: String, value: Any?): Property {
        value?.let {
            this.props.put(key, value)
        }
        return this
    }

    fun bundle(): Bundle? {
        return props.toBundle()
    }

    /**
     * This returns the backing object itself, so any change made through it shows up in this
     * Property.
     */
    fun get(): JSONObject {
        return props
    }

    fun remove(key: String): Property {
        this.props.remove(key)
        return this
    }
    fun toMap(): Map<String, Any?> {
        return props.toMap()
    }

    /**
     * Copies every key of jsonObject into this object and replaces values for keys already
     * present. A null jsonObject leaves everything unchanged.
     */
    fun toProperty(jsonObject: JSONObject?): Property {
        jsonObject?.let {
            listOf(jsonObject).forEach { jsonObject ->
                jsonObject.keys().forEach { key ->
                    addNullable(key, jsonObject.get(key))
                }
            }
        }
        return this
    }
}
