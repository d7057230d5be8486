// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package inapp.rating.style

/** Size of a widget in percent of the screen; rating styles copy it from their base style. */
internal open class InAppStyle(val height: Double, val width: Double) {
    constructor(inAppStyle: InAppStyle) : this(inAppStyle.height, inAppStyle.width)

    override fun toString(): String = "InAppStyle(height=$height, width=$width)"
}
