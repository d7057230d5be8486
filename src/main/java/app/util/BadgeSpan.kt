package app.util

/**
 * The inline image span, also used under this name (a user badge in chat).
 */
typealias BadgeSpan = DrawableImageSpan
