/*
 * Exposes an enum constant array as a read-only list without copying it, finds each constant by
 * using its ordinal as the index, and serializes through EnumEntriesSerialized.
 */
package app.enums

import java.io.Serializable

/** Implementation of [EnumEntries] over given [entries] array. */
class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size

    override operator fun get(index: Int): T {
        if (index < 0 || index >= entries.size) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        return entries[index]
    }

    /**
     * The identity check at index ordinal answers in constant time and rejects arrays not in
     * declaration order.
     */
    override fun contains(element: T): Boolean = entries.getOrNull(element.ordinal) === element

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)

    /**
     * Java serialization writes an EnumEntriesSerialized holding only the element class instead of
     * this list.
     */
    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
