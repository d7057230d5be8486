package app.util

/**
 * The first-time hints' store, also used under this name.
 */
typealias FtueStore = FtueTooltips
