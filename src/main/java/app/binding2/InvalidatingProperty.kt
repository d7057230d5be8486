/*
 * Property delegate that holds a value and runs a callback only when an assignment changes it;
 * assigning an equal value does nothing.
 */
package app.binding2

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class InvalidatingProperty<T>(defaultValue: T, private val invalidator: () -> Unit) : ReadWriteProperty<Any?, T> {
    private var value = defaultValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (this.value != value) {
            this.value = value
            // The callback runs after the new value is stored, so it reads the new value.
            invalidator()
        }
    }
}
