// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package entity

/** An inbox message kept by the SDK, with its tag. */
data class Message(val id: Long, val tag: String, val payload: String)
