package app.util

/** Collects the properties of a log event, in the order they are added. */
class LogBuilder {
    private val properties = LinkedHashMap<String, Any>()

    fun add(key: String, value: Any): LogBuilder {
        properties[key] = value
        return this
    }

    fun build(): HashMap<String, Any> = properties
}
