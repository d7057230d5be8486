// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package styling

/** color as #RRGGBB or #AARRGGBB; content: URL of a background image or gif. */
data class BackgroundStyle(@JvmField val color: String?, @JvmField val content: String?)
