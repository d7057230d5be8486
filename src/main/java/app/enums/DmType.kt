package app.enums

/** The kind of a direct message: plain text, or a diamond transaction. */
enum class DmType(val value: Int) {
    TEXT(1),
    TRANSACTION(2);

    companion object {
        /** Only messages of a known kind are shown. */
        fun isDisplayable(type: Int?): Boolean = entries.any { it.value == type }
    }
}
