// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package styling

/** color as #RRGGBB or #AARRGGBB; radius and width in dp. */
data class BorderStyle(@JvmField val color: String?, @JvmField val radius: Double, @JvmField val width: Double)
