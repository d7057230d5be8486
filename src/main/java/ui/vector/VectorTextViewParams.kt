/*
 * Holds a text view's compound drawable settings: for each side a resource id or a ready drawable,
 * the layout direction, padding and icon sizes given as values or as resource ids, and a tint
 * color. equals and hashCode both cover all seventeen properties, so instances built from the same
 * values match. Fourteen of the properties are var, so an instance that changes while stored as a
 * hash key no longer hashes to where it was put.
 */
package ui.vector

import android.graphics.drawable.Drawable

/**
 *  Compound drawables of a text view together with their resource ids, tint and sizing options.
 */
class VectorTextViewParams(
        var drawableStartRes: Int? = null,
        var drawableEndRes: Int? = null,
        var drawableBottomRes: Int? = null,
        var drawableTopRes: Int? = null,
        var drawableStart: Drawable? = null,
        var drawableEnd: Drawable? = null,
        var drawableBottom: Drawable? = null,
        var drawableTop: Drawable? = null,
        var isRtlLayout: Boolean = false,
        val compoundDrawablePadding: Int? = null,
        val iconWidth: Int? = null,
        val iconHeight: Int? = null,
        var compoundDrawablePaddingRes: Int? = null,
        var tintColor: Int? = null,
        var widthRes: Int? = null,
        var heightRes: Int? = null,
        var squareSizeRes: Int? = null) {

    /**
     * Returns true at once for the same reference and false for any other type or null. It then
     * compares the properties in declaration order and stops at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VectorTextViewParams) return false

        if (drawableStartRes != other.drawableStartRes) return false
        if (drawableEndRes != other.drawableEndRes) return false
        if (drawableBottomRes != other.drawableBottomRes) return false
        if (drawableTopRes != other.drawableTopRes) return false
        // Drawables are compared separately from the resource ids above, so an instance given a
        // side by id never equals one given the same side as a drawable.
        if (drawableStart != other.drawableStart) return false
        if (drawableEnd != other.drawableEnd) return false
        if (drawableBottom != other.drawableBottom) return false
        if (drawableTop != other.drawableTop) return false
        if (isRtlLayout != other.isRtlLayout) return false
        if (compoundDrawablePadding != other.compoundDrawablePadding) return false
        if (iconWidth != other.iconWidth) return false
        if (iconHeight != other.iconHeight) return false
        if (compoundDrawablePaddingRes != other.compoundDrawablePaddingRes) return false
        if (tintColor != other.tintColor) return false
        if (widthRes != other.widthRes) return false
        if (heightRes != other.heightRes) return false
        if (squareSizeRes != other.squareSizeRes) return false

        return true
    }

    /**
     * Folds in the same seventeen properties in the same order as equals, counting null as 0 and
     * multiplying by 31 before each addition; Int overflow wraps. With only drawableStartRes = 5
     * set, result starts at 5 and the sixteen later steps give 5 × 31^16, wrapped to Int.
     */
    override fun hashCode(): Int {
        var result = drawableStartRes?.hashCode() ?: 0
        result = 31 * result + (drawableEndRes?.hashCode() ?: 0)
        result = 31 * result + (drawableBottomRes?.hashCode() ?: 0)
        result = 31 * result + (drawableTopRes?.hashCode() ?: 0)
        result = 31 * result + (drawableStart?.hashCode() ?: 0)
        result = 31 * result + (drawableEnd?.hashCode() ?: 0)
        result = 31 * result + (drawableBottom?.hashCode() ?: 0)
        result = 31 * result + (drawableTop?.hashCode() ?: 0)
        result = 31 * result + (if (isRtlLayout) 1 else 0)
        result = 31 * result + (compoundDrawablePadding?.hashCode() ?: 0)
        result = 31 * result + (iconWidth?.hashCode() ?: 0)
        result = 31 * result + (iconHeight?.hashCode() ?: 0)
        result = 31 * result + (compoundDrawablePaddingRes?.hashCode() ?: 0)
        result = 31 * result + (tintColor?.hashCode() ?: 0)
        result = 31 * result + (widthRes?.hashCode() ?: 0)
        result = 31 * result + (heightRes?.hashCode() ?: 0)
        result = 31 * result + (squareSizeRes?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints all seventeen properties in declaration order; drawables appear through their own
     * toString.
     */
    override fun toString(): String {
        return "VectorTextViewParams(drawableStartRes=$drawableStartRes, drawableEndRes=$drawableEndRes, " +
                "drawableBottomRes=$drawableBottomRes, drawableTopRes=$drawableTopRes, drawableStart=$drawableStart, " +
                "drawableEnd=$drawableEnd, drawableBottom=$drawableBottom, drawableTop=$drawableTop, " +
                "isRtlLayout=$isRtlLayout, compoundDrawablePadding=$compoundDrawablePadding, iconWidth=$iconWidth, " +
                "iconHeight=$iconHeight, compoundDrawablePaddingRes=$compoundDrawablePaddingRes, tintColor=$tintColor, " +
                "widthRes=$widthRes, heightRes=$heightRes, squareSizeRes=$squareSizeRes)"
    }
}
