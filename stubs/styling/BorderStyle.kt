// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package styling

data class BorderStyle(val color: Int, val radius: Double, val width: Double)
