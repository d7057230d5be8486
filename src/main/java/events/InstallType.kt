package events

/** Whether this start is the first run after install or a later one. */
enum class InstallType {
    INSTALL,
    UPDATE
}
