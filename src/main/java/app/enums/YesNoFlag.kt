package app.enums

/** A yes/no flag as the chat moderation requests send it. */
enum class YesNoFlag(val value: Int) {
    NO(0),
    YES(1)
}
