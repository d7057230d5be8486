package app.util

/**
 * The view helpers, also used under this name.
 */
typealias DisplayUtils = ViewUtils
