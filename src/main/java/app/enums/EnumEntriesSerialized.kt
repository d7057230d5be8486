/*
 * Serialized form of an enum entries list: it keeps only the enum class, and on reading it
 * rebuilds the list from that class's constants.
 */
package app.enums

import java.io.Serializable

class EnumEntriesSerialized<E : Enum<E>>(
    entries: Array<E>
): Serializable {
    val enumClass: Class<E> = @Suppress("UNCHECKED_CAST") (entries::class.java.componentType as Class<E>)

    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)

    private companion object {
        private const val serialVersionUID: Long = 0
    }
}
