/*
 * Pairs a background with a border for a rating icon; toString prints both, including the private
 * border.
 */
package inapp.rating.style

import styling.BackgroundStyle
import styling.BorderStyle

internal data class RatingIconStyle(val background: BackgroundStyle, private val border: BorderStyle) {
    override fun toString(): String {
        return "RatingIconStyle{" +
                "background:" + background +
                ",border:" + border +
                "}"
    }
}
