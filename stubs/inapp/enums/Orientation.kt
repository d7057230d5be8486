// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package inapp.enums

enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
}
