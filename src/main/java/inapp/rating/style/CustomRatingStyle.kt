/*
 * Rating style that adds a border, real height, rating count and rating type to a base InAppStyle
 * passed to the superclass.
 */
package inapp.rating.style

import rating.RatingType
import styling.BorderStyle

internal data class CustomRatingStyle(
    private val inAppStyle: InAppStyle,
    val border: BorderStyle?,
    val realHeight: Double,
    val numberOfRatings: Int,
    val ratingType: RatingType,
) : InAppStyle(inAppStyle) {

    override fun toString(): String {
        return "CustomRatingStyle(inAppStyle=$inAppStyle, border=$border, realHeight=$realHeight, numberOfRatings=$numberOfRatings, ratingType=$ratingType)"
    }
}
