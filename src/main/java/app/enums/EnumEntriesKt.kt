package app.enums

/**
 * Returns a new read-only list with entries of the given array of enum elements.
 * The list creation does not copy the array, but returns a view on it.
 */
fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
