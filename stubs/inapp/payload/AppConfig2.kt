// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package inapp.payload

/** The primary (root) container of a native campaign's view tree. */
class AppConfig2(val id: Int) {
    override fun toString(): String = "AppConfig2(id=$id)"
}
