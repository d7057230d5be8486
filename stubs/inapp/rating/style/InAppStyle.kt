// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package inapp.rating.style

import model.RawMargin
import model.RawPadding

/** A widget's or container's box: size in percent of the screen, margin, padding, and whether it shows. */
open class InAppStyle(
    @JvmField val height: Double,
    @JvmField val width: Double,
    @JvmField val margin: RawMargin,
    @JvmField val padding: RawPadding,
    @JvmField val visible: Boolean,
) {
    constructor(inAppStyle: InAppStyle) : this(
        inAppStyle.height, inAppStyle.width, inAppStyle.margin, inAppStyle.padding, inAppStyle.visible,
    )

    override fun toString(): String = "InAppStyle(height=$height, width=$width, visible=$visible)"
}
