package app.util

/**
 * The inline image span, also used under this name.
 */
typealias ResourceImageSpan = DrawableImageSpan
