// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package yg

import zg.SelfHandledData

/** Told of the self-handled campaign to show, or null when there is none. */
fun interface InAppListener {
    fun notify(data: SelfHandledData?)
}
